// Stand-in for the Play services remote call: runs a request on a bound client and completes a task.
package com.google.android.gms.common.api.internal;

import android.os.RemoteException;

public interface k_2 {
    void K(Object client, Object taskSource) throws RemoteException;
}
