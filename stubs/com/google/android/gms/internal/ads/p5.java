// Stands in for the ads SDK's frame stats helper: a, b frame times, c frame count, d whether set.
package com.google.android.gms.internal.ads;

public class p5 {
    public long a;
    public long b;
    public long c;
    public boolean d;
}
