// Stands in for the ads SDK's queued ping entry.
package com.google.android.gms.internal.ads;

public final class Q3_2 {
    public final long a;
    public final String b;
    public final String c;
    public final int d;

    public Q3_2(long timeMillis, String key, String url, int size) {
        this.a = timeMillis;
        this.b = key;
        this.c = url;
        this.d = size;
    }
}
