// Stand-in for a measurement String flag.
package com.google.android.gms.internal.measurement;

public final class r1_2 {
    public static final Flag b = new Flag("measurement.string_flag", "");
}
