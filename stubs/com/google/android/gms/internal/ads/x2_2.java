// Stands in for the ads SDK's sketch queue comparator: the largest hash comes first (kind 3).
package com.google.android.gms.internal.ads;

import java.util.Comparator;

public final class x2_2 implements Comparator<b6> {
    public final int a;

    public x2_2(int kind) {
        this.a = kind;
    }

    @Override
    public int compare(b6 x, b6 y) {
        return Long.compare(y.b, x.b);
    }
}
