// Stands in for the ads SDK's async callable: work that returns a ListenableFuture.
package com.google.android.gms.internal.ads;

import com.google.common.util.concurrent.ListenableFuture;

public interface SF {
    ListenableFuture call() throws Exception;
}
