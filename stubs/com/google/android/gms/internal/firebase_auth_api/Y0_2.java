// Stands in for the key library's parser extension registry (the empty one).
package com.google.android.gms.internal.firebase_auth_api;

public final class Y0_2 {
    public static final Y0_2 a = new Y0_2();
}
