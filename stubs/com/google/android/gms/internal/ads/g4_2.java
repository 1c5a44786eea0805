// Stands in for the ads SDK's settings JSON holder: `d()` gives the JSON bytes.
package com.google.android.gms.internal.ads;

import java.nio.charset.StandardCharsets;

public final class g4_2 {
    private final String json;

    public g4_2(String json) {
        this.json = json;
    }

    public byte[] d() {
        return json.getBytes(StandardCharsets.UTF_8);
    }
}
