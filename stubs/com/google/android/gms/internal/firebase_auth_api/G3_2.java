// Stands in for the key library's raw-key decrypter interface: decrypts a prefixed ciphertext with given key bytes.
package com.google.android.gms.internal.firebase_auth_api;

import java.security.GeneralSecurityException;

public interface G3_2 {
    byte[] c(int prefixLength, byte[] key, byte[] ciphertext) throws GeneralSecurityException;
}
