// Stands in for the ads SDK's hash sketch entry: hash `b` of the text `a` from a line of `c` tokens.
package com.google.android.gms.internal.ads;

public final class b6 {
    public final String a;
    public final long b;
    public final int c;

    public b6(long hash, String text, int lineTokens) {
        this.a = text;
        this.b = hash;
        this.c = lineTokens;
    }
}
