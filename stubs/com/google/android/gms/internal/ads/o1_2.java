// Stands in for the ads SDK's settings parser: fills a settings response from JSON bytes.
package com.google.android.gms.internal.ads;

import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import org.json.JSONException;
import org.json.JSONObject;

public final class o1_2 {
    public final Bt a;
    public final byte[] b;
    public int c;

    public o1_2(Bt response, byte[] json) {
        this.a = response;
        this.b = json;
    }

    /** Copies each top-level JSON entry into the response and marks it with source code c. */
    public void i() {
        try {
            JSONObject json = new JSONObject(new String(b, StandardCharsets.UTF_8));
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                a.a.put(key, json.get(key));
            }
            a.b = c;
        } catch (JSONException e) {
            throw new IllegalArgumentException("Malformed settings JSON", e);
        }
    }
}
