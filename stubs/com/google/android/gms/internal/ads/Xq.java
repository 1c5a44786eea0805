// Stands in for the ads SDK's buffering url pinger context: settings, key source, sender, store, listener.
package com.google.android.gms.internal.ads;

public final class Xq {
    public final Jq a;
    public final Jq b;
    public final es c;
    public final bs d;
    public final Kr e;

    public Xq(Jq settings, Jq keySource, es sender, bs store, Kr listener) {
        this.a = settings;
        this.b = keySource;
        this.c = sender;
        this.d = store;
        this.e = listener;
    }
}
