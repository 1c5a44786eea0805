// Stand-in for a measurement Boolean flag.
package com.google.android.gms.internal.measurement;

public final class l1_2 {
    public static final Flag a = new Flag("measurement.boolean_flag", false);
}
