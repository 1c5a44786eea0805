// Stands in for the key library's keyset message: a primary key id and keys by id. Binary form:
// format byte 1, primary id, key count, then id, length and bytes of each key.
package com.google.android.gms.internal.firebase_auth_api;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

public final class r7 {
    public final int primary;
    public final Map<Integer, byte[]> keys;

    r7(int primary, Map<Integer, byte[]> keys) {
        this.primary = primary;
        this.keys = keys;
    }

    public static r7 t(InputStream stream, Y0_2 registry) throws IOException {
        DataInputStream in = new DataInputStream(stream);
        if (in.read() != 1) {
            throw new IOException("not a cleartext keyset");
        }
        int primary = in.readInt();
        int count = in.readInt();
        Map<Integer, byte[]> keys = new LinkedHashMap<>();
        for (int i = 0; i < count; i++) {
            int id = in.readInt();
            int length = in.readInt();
            if (length < 0 || length > in.available()) {
                throw new IOException("bad key length");
            }
            byte[] key = new byte[length];
            in.readFully(key);
            keys.put(id, key);
        }
        if (in.read() != -1) {
            throw new IOException("trailing bytes after keyset");
        }
        return new r7(primary, keys);
    }

    byte[] toBytes() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            out.write(1);
            out.writeInt(primary);
            out.writeInt(keys.size());
            for (Map.Entry<Integer, byte[]> key : keys.entrySet()) {
                out.writeInt(key.getKey());
                out.writeInt(key.getValue().length);
                out.write(key.getValue());
            }
        } catch (IOException ex) {
            throw new IllegalStateException(ex);
        }
        return bytes.toByteArray();
    }

    /** Method id 5 (the only one callers use): a new, empty builder. */
    public b1_2 h(int method) {
        return new q7();
    }
}
