// Stands in for the ads SDK's hash encoder: `Z0` gives a hash as 4 big-endian bytes.
package com.google.android.gms.internal.ads;

public final class a6 {
    public final int a;

    public a6(int kind) {
        this.a = kind;
    }

    public byte[] Z0(long hash) {
        return new byte[] {(byte) (hash >> 24), (byte) (hash >> 16), (byte) (hash >> 8), (byte) hash};
    }
}
