// Stands in for the ads SDK's parsable byte buffer: a fixed scratch array `a`.
package com.google.android.gms.internal.ads;

public final class ym {
    public final byte[] a;

    public ym(int length) {
        this.a = new byte[length];
    }
}
