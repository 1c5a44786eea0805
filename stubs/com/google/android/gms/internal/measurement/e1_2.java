// Stand-in for the measurement flag factory.
package com.google.android.gms.internal.measurement;

public final class e1_2 {
    public static final e1_2 a = new e1_2();

    public Flag h(int id, String name, String defaultValue) {
        return new Flag(name, defaultValue);
    }

    public Flag f(long defaultValue, String name, int id) {
        return new Flag(name, defaultValue);
    }
}
