// Stands in for the ads SDK's ping store: `a` is its worker.
package com.google.android.gms.internal.ads;

public final class bs {
    public final Zm a;

    public bs(Zm worker) {
        this.a = worker;
    }
}
