// Stands in for the key library's AES-CTR-HMAC parameters: AES key size a, HMAC key size b.
package com.google.android.gms.internal.firebase_auth_api;

public final class p2_2 {
    public final int a;
    public final int b;

    public p2_2(int aesKeySize, int hmacKeySize) {
        a = aesKeySize;
        b = hmacKeySize;
    }
}
