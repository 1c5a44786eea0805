// Stand-in for a measurement flag: its override from c1_2.b's map when set, else its default.
package com.google.android.gms.internal.measurement;

import java.util.Map;

public final class Flag {
    final String name;
    final Object defaultValue;

    Flag(String name, Object defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }

    public Object get() {
        Object value = ((Map<?, ?>) c1_2.b.get()).get(name);
        if (value == null) {
            return defaultValue;
        }
        String text = value.toString();
        if (defaultValue instanceof Long) {
            return Long.valueOf(text);
        }
        return defaultValue instanceof Boolean ? (Object) Boolean.valueOf(text) : text;
    }
}
