// Stands in for the ads SDK's HTTP pinger: sends a GET to the url and tells the listener the status.
package com.google.android.gms.internal.ads;

import android.util.Log;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class es {
    public void b(String url, boolean followRedirects, Kr listener) {
        int status = -1;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("GET");
            connection.setInstanceFollowRedirects(followRedirects);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            status = connection.getResponseCode();
            try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                if (in != null) {
                    while (in.read() >= 0) {}
                }
            }
        } catch (IOException e) {
            Log.w("Pinger", "Ping failed: " + url, e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        if (listener != null) {
            listener.a(url, status);
        }
    }
}
