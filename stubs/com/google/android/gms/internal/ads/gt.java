// Stands in for the ads SDK's default diagnostics signal info.
package com.google.android.gms.internal.ads;

public class gt {
    public static final u4 a = new u4("", "", 1, false, new u4.Attestation(0L, "", ""));
}
