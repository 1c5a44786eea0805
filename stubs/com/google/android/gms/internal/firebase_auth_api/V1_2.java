// Stands in for the key library's shared empty associated data.
package com.google.android.gms.internal.firebase_auth_api;

public final class V1_2 {
    public static final byte[] Y = new byte[0];
}
