// Stands in for the key library's keyset builder: merging takes the primary id and adds the keys.
package com.google.android.gms.internal.firebase_auth_api;

import java.util.LinkedHashMap;
import java.util.Map;

public final class q7 extends b1_2 {
    public int primary;
    public final Map<Integer, byte[]> keys = new LinkedHashMap<>();

    @Override
    public b1_2 a(r7 message) {
        primary = message.primary;
        keys.putAll(message.keys);
        return this;
    }
}
