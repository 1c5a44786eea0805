// Stands in for the key library's encrypt-then-MAC AEAD: iv || AES-CTR ciphertext || 16-byte
// HMAC-SHA256 tag over aad || iv || ciphertext || aad bit length (8 bytes, big-endian).
package com.google.android.gms.internal.firebase_auth_api;

import crypto.KeyBuilder;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.AEADBadTagException;
import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class j8 {
    final byte[] aesKey;
    final byte[] macKey;

    j8(byte[] aesKey, byte[] macKey) {
        this.aesKey = aesKey;
        this.macKey = macKey;
    }

    public static j8 c(KeyBuilder key) {
        return new j8(((d) key.keyBytes.b).b(), ((d) key.hmacKeyBytes.b).b());
    }

    /**
     * The IV and tag are fixed at 16 bytes here, and no output prefix is checked or stripped,
     * while the library takes these from the key's parameters.
     */
    public byte[] a(byte[] ciphertext, byte[] aad) throws GeneralSecurityException {
        if (ciphertext.length < 32) {
            throw new GeneralSecurityException("ciphertext too short");
        }
        int end = ciphertext.length - 16;
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(macKey, "HmacSHA256"));
        mac.update(aad);
        mac.update(ciphertext, 0, end);
        mac.update(ByteBuffer.allocate(8).putLong(8L * aad.length).array());
        if (!MessageDigest.isEqual(Arrays.copyOf(mac.doFinal(), 16), Arrays.copyOfRange(ciphertext, end, ciphertext.length))) {
            throw new AEADBadTagException("tag mismatch");
        }
        Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(ciphertext, 0, 16));
        return cipher.doFinal(ciphertext, 16, end - 16);
    }
}
