// Stands in for the ads SDK's pinger settings: `i0` queues pings, `x0` follows redirects, `b` the key.
package com.google.android.gms.internal.ads;

public final class Jq {
    public boolean i0;
    public boolean x0;
    public String b;
}
