// Stands in for the ads SDK's default context signal info.
package com.google.android.gms.internal.ads;

public class ht {
    public static final u4 a = new u4("", "", 1, false, new u4.Attestation(0L, "", ""));
}
