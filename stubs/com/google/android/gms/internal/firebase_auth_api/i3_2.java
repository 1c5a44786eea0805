// Stands in for the key library's AES-SIV parameters: key size in bytes (both halves).
package com.google.android.gms.internal.firebase_auth_api;

public final class i3_2 {
    public final int a;

    public i3_2(int keySize) {
        a = keySize;
    }
}
