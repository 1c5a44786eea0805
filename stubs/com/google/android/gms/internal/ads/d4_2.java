// Stands in for the ads SDK's settings source: `b()` gives the current settings JSON.
package com.google.android.gms.internal.ads;

public final class d4_2 {
    private final g4_2 a;

    public d4_2(g4_2 a) {
        this.a = a;
    }

    public Object b() {
        return a;
    }
}
