// Stand-in for the measurement flag overrides: a memoized supplier of the override map, loaded
// once from the "measurement.*" system properties; later puts into the map override too.
package com.google.android.gms.internal.measurement;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class c1_2 {
    public static final c1_2 b = new c1_2();

    private Map<String, Object> overrides;

    public synchronized Object get() {
        if (overrides == null) {
            overrides = new ConcurrentHashMap<>();
            for (String key : System.getProperties().stringPropertyNames()) {
                if (key.startsWith("measurement.")) {
                    overrides.put(key, System.getProperty(key));
                }
            }
        }
        return overrides;
    }
}
