// Stands in for the key library's small holders, one class for every kind: 3 secret bytes (d),
// 13 binary keyset reader over an InputStream, 14 key template (a2_2), 15 keyset manager over a
// builder (q7); the one-argument form wraps the manager object whose keyset it serves.
package com.google.android.gms.internal.firebase_auth_api;

public final class V3_2 {
    /** Process-wide lock for keyset reads and writes. */
    public static final Object e = new Object();

    public final int a;
    public final Object b;

    public V3_2(Object value, int kind) {
        a = kind;
        b = value;
    }

    public V3_2(Object manager) {
        this(manager, 0);
    }
}
