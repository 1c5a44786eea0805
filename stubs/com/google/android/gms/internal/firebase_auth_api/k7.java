// Stands in for the key library's AES-GCM key parameters (key size in bytes).
package com.google.android.gms.internal.firebase_auth_api;

public final class k7 implements M0_2 {
    final int keySize;

    public k7(int keySize) {
        this.keySize = keySize;
    }

    @Override
    public int c() {
        return keySize;
    }
}
