// Stands in for the key library's byte helpers (xor, GF(2^128) doubling, hex decoding) and its
// template factory.
package com.google.android.gms.internal.firebase_auth_api;

public final class n4_2 {
    public static byte[] M(byte[] x, byte[] y) {
        if (x.length != y.length) {
            throw new IllegalArgumentException("xor needs equal lengths");
        }
        byte[] out = new byte[x.length];
        for (int i = 0; i < x.length; i++) {
            out[i] = (byte) (x[i] ^ y[i]);
        }
        return out;
    }

    /** Doubling in GF(2^128): shift left one bit, xor 0x87 into the last byte on carry. */
    public static byte[] U(byte[] x) {
        if (x.length != 16) {
            throw new IllegalArgumentException("doubling needs a 16-byte block");
        }
        byte[] out = new byte[16];
        for (int i = 0; i < 16; i++) {
            out[i] = (byte) ((x[i] << 1) | (i < 15 ? (x[i + 1] & 0xff) >>> 7 : 0));
        }
        if (x[0] < 0) {
            out[15] ^= (byte) 0x87;
        }
        return out;
    }

    public static a2_2 k(int keySize) {
        return new a2_2(keySize);
    }

    public static byte[] E(String hex) {
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException("odd-length hex");
        }
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            int hi = Character.digit(hex.charAt(2 * i), 16);
            int lo = Character.digit(hex.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) {
                throw new IllegalArgumentException("not a hex digit");
            }
            out[i] = (byte) (hi * 16 + lo);
        }
        return out;
    }
}
