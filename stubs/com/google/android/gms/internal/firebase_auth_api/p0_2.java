// Stands in for the key library's keyset handle (over an r7 keyset) and, built from a context,
// its SharedPreferences keyset writer: hex of the serialized keyset under the keyset name.
// Encrypted form: format byte 2, then the master key AEAD's ciphertext of the cleartext form.
package com.google.android.gms.internal.firebase_auth_api;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public final class p0_2 {
    final r7 keyset;
    final SharedPreferences preferences;
    final String name;

    p0_2(r7 keyset) {
        this.keyset = keyset;
        preferences = null;
        name = null;
    }

    public p0_2(Context context, String keysetName, String preferenceFile) {
        keyset = null;
        Context app = context.getApplicationContext();
        preferences = preferenceFile == null
                ? PreferenceManager.getDefaultSharedPreferences(app) : app.getSharedPreferences(preferenceFile, 0);
        name = keysetName;
    }

    /** A new keyset holding one random key of the template's size (kind 14 V3_2) as primary. */
    public static p0_2 S(V3_2 template) {
        SecureRandom random = new SecureRandom();
        byte[] key = new byte[((a2_2) template.b).a];
        random.nextBytes(key);
        int id = random.nextInt() & Integer.MAX_VALUE;
        Map<Integer, byte[]> keys = new LinkedHashMap<>();
        keys.put(id, key);
        return new p0_2(new r7(id, keys));
    }

    public static p0_2 U(r7 keyset) throws GeneralSecurityException {
        if (!keyset.keys.containsKey(keyset.primary)) {
            throw new GeneralSecurityException("keyset has no primary key");
        }
        return new p0_2(keyset);
    }

    /** Reads an encrypted keyset from a reader (kind 13 V3_2) and decrypts it with aead. */
    public static p0_2 T(V3_2 reader, Z3_2 aead, byte[] aad) throws IOException, GeneralSecurityException {
        InputStream in = (InputStream) reader.b;
        byte[] data = new byte[in.available()];
        int read = in.read(data);
        if (data.length == 0 || read != data.length || data[0] != 2) {
            throw new IOException("not an encrypted keyset");
        }
        byte[] clear = aead.decrypt(Arrays.copyOfRange(data, 1, data.length), aad);
        return U(r7.t(new ByteArrayInputStream(clear), Y0_2.a));
    }

    public r7 l0() {
        return keyset;
    }

    public void e0(p0_2 writer, Z3_2 aead, byte[] aad) throws IOException, GeneralSecurityException {
        byte[] sealed = aead.encrypt(keyset.toBytes(), aad);
        byte[] data = new byte[sealed.length + 1];
        data[0] = 2;
        System.arraycopy(sealed, 0, data, 1, sealed.length);
        writer.put(data);
    }

    public void g0(r7 cleartext) throws IOException {
        put(cleartext.toBytes());
    }

    void put(byte[] data) throws IOException {
        StringBuilder hex = new StringBuilder();
        for (byte b : data) {
            hex.append(Character.forDigit((b >> 4) & 15, 16)).append(Character.forDigit(b & 15, 16));
        }
        if (!preferences.edit().putString(name, hex.toString()).commit()) {
            throw new IOException("failed to write keyset " + name);
        }
    }
}
