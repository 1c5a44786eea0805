// Stands in for the key library's secret bytes holder: copies in and copies out.
package com.google.android.gms.internal.firebase_auth_api;

public final class d {
    final byte[] bytes;

    d(byte[] bytes) {
        this.bytes = bytes.clone();
    }

    public static d a(byte[] bytes) {
        return new d(bytes);
    }

    public byte[] b() {
        return bytes.clone();
    }
}
