// Stands in for the key library's AES-SIV key builder: parameters b, key bytes c, id requirement d_2.
package com.google.android.gms.internal.firebase_auth_api;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;

public final class J3_2 {
    public i3_2 b;
    public V3_2 c;
    public Integer d_2;

    public J3_2(int kind) {}

    public g3_2 d() throws GeneralSecurityException {
        if (b == null || c == null || ((d) c.b).bytes.length != b.a) {
            throw new GeneralSecurityException("key size does not match the parameters");
        }
        // A key with an id gets the 5-byte prefix 0x01 || id; one without has none.
        return new g3_2(c, d_2 == null ? new byte[0] : ByteBuffer.allocate(5).put((byte) 1).putInt(d_2).array());
    }
}
