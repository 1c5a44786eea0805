// Stands in for the key library's key template: keys generated from it have a bytes.
package com.google.android.gms.internal.firebase_auth_api;

public final class a2_2 {
    public final int a;

    a2_2(int keySize) {
        a = keySize;
    }
}
