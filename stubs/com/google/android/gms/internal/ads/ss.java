// Stands in for the ads SDK's text tokenizer and token hash.
package com.google.android.gms.internal.ads;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Locale;

public final class ss {
    private ss() {}

    /** Lowercase word tokens of the line; keepApostrophes keeps "don't" whole. */
    public static String[] I(String line, boolean keepApostrophes) {
        ArrayList<String> tokens = new ArrayList<>();
        for (String t : line.toLowerCase(Locale.US).split(keepApostrophes ? "[^\\p{L}\\p{N}']+" : "[^\\p{L}\\p{N}]+")) {
            if (!t.isEmpty()) {
                tokens.add(t);
            }
        }
        return tokens.toArray(new String[0]);
    }

    /** 32-bit FNV-1a hash of the token's UTF-8 bytes. */
    public static int d(String token) {
        int h = 0x811c9dc5;
        for (byte b : token.getBytes(StandardCharsets.UTF_8)) {
            h = (h ^ (b & 0xff)) * 0x01000193;
        }
        return h;
    }
}
