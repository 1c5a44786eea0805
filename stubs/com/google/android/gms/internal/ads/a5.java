// Stands in for the ads SDK's connection signals helper: the current NetworkCapabilities.
package com.google.android.gms.internal.ads;

public class a5 {
    public Object b;
}
