// Stands in for the key library's key parameters interface: c() gives the key size in bytes.
package com.google.android.gms.internal.firebase_auth_api;

public interface M0_2 {
    int c();
}
