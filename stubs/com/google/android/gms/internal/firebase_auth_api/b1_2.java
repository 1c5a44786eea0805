// Stands in for the key library's message builder base: a(message) merges a message in.
package com.google.android.gms.internal.firebase_auth_api;

public abstract class b1_2 {
    public abstract b1_2 a(r7 message);
}
