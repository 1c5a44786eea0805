// Stand-in for the remote app set service: answers an app set id request through its callback binder.
package com.google.android.gms.appset.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import com.google.android.gms.common.api.Status;
import java.util.UUID;

public class AppSetServiceStandIn extends Binder {
    public static final int SCOPE_APP = 1;
    /** The id this service gives every caller. */
    public final String id = UUID.randomUUID().toString();
    /** When set, requests are answered with this status and no info. */
    public Status failure;

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        if (code != 1) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface("com.google.android.gms.appset.internal.IAppSetService");
        if (data.readInt() == 0) {
            throw new IllegalArgumentException("request missing");
        }
        if (data.readInt() != 20293) {
            throw new IllegalArgumentException("bad request header");
        }
        int length = data.readInt();
        data.setDataPosition(data.dataPosition() + length);
        IBinder callback = data.readStrongBinder();
        Parcel out = Parcel.obtain();
        try {
            out.writeInterfaceToken("com.google.android.gms.appset.internal.IAppSetIdCallback");
            Status status = failure != null ? failure : new Status(0, null);
            out.writeInt(1);
            status.writeToParcel(out, 0);
            out.writeInt(failure != null ? 0 : 1);
            if (failure == null) {
                out.writeString(id);
                out.writeInt(SCOPE_APP);
            }
            callback.transact(1, out, null, IBinder.FLAG_ONEWAY);
        } finally {
            out.recycle();
        }
        if (reply != null) {
            reply.writeNoException();
        }
        return true;
    }
}
