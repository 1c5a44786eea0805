/*
 * Static error logging under the Ads tag; the class cannot be instantiated.
 */
package support;

import android.util.Log;

public final class ErrorLogger {
    private static final String TAG = "Ads";

    private ErrorLogger() {}

    public static void error(String message, Throwable t) {
        Log.e(TAG, message, t);
    }
}
