// Stands in for the key library's AES-SIV key: key bytes f0 (kind 3 V3_2) and output prefix g0.
package com.google.android.gms.internal.firebase_auth_api;

public final class g3_2 {
    public final V3_2 f0;
    public final byte[] g0;

    g3_2(V3_2 keyBytes, byte[] outputPrefix) {
        f0 = keyBytes;
        g0 = outputPrefix;
    }
}
