// Stand-in for the device key store: AES-256-GCM master keys held in memory by key uri.
package com.google.android.gms.internal.firebase_auth_api;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

public final class a4_2 {
    /**
     * Keys live only in this in-memory map, so they are lost when the process ends, unlike Android
     * Keystore keys, which stay on the device.
     */
    static final Map<String, SecretKey> KEYS = new HashMap<>();

    /** Creates the key for uri unless present; true when it did. */
    public static boolean b(String uri) throws GeneralSecurityException {
        synchronized (KEYS) {
            if (KEYS.containsKey(uri)) {
                return false;
            }
            KeyGenerator generator = KeyGenerator.getInstance("AES");
            generator.init(256, new SecureRandom());
            KEYS.put(uri, generator.generateKey());
            return true;
        }
    }

    /** The AEAD of the key under uri: 12-byte random nonce || GCM ciphertext and tag. */
    public Z3_2 a(String uri) throws GeneralSecurityException {
        final SecretKey key;
        synchronized (KEYS) {
            key = KEYS.get(uri);
        }
        if (key == null) {
            throw new GeneralSecurityException("no key in the key store under " + uri);
        }
        return new Z3_2() {
            @Override
            public byte[] encrypt(byte[] plaintext, byte[] aad) throws GeneralSecurityException {
                byte[] nonce = new byte[12];
                new SecureRandom().nextBytes(nonce);
                Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, nonce));
                cipher.updateAAD(aad);
                byte[] body = cipher.doFinal(plaintext);
                return ByteBuffer.allocate(12 + body.length).put(nonce).put(body).array();
            }

            @Override
            public byte[] decrypt(byte[] ciphertext, byte[] aad) throws GeneralSecurityException {
                if (ciphertext.length < 28) {
                    throw new GeneralSecurityException("ciphertext too short");
                }
                Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, ciphertext, 0, 12));
                cipher.updateAAD(aad);
                return cipher.doFinal(ciphertext, 12, ciphertext.length - 12);
            }
        };
    }
}
