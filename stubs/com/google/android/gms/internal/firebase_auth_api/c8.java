// Stands in for the key library's AES-SIV primitive: CMAC key from the first half of the key,
// CTR key the second half, and the output prefix.
package com.google.android.gms.internal.firebase_auth_api;

import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;

public final class c8 {
    public static final byte[] d_2 = new byte[16];
    public static final byte[] e = new byte[16];
    public static final ThreadLocal<Cipher> f = ThreadLocal.withInitial(() -> {
        try {
            return Cipher.getInstance("AES/CTR/NoPadding");
        } catch (GeneralSecurityException ex) {
            throw new IllegalStateException(ex);
        }
    });

    static {
        e[15] = 1;
    }

    public final b5 a;
    public final byte[] b;
    public final byte[] c;

    public c8(byte[] key, byte[] outputPrefix) {
        a = new b5(Arrays.copyOf(key, key.length / 2));
        b = Arrays.copyOfRange(key, key.length / 2, key.length);
        c = outputPrefix;
    }
}
