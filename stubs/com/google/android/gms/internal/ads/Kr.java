// Stands in for the ads SDK's ping listener: told each url's HTTP status (-1 when the request failed).
package com.google.android.gms.internal.ads;

public interface Kr {
    void a(String url, int status);
}
