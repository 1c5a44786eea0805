// Stands in for the ads SDK's uptime signal holder.
package com.google.android.gms.internal.ads;

public class f5 {
    public Object a;
}
