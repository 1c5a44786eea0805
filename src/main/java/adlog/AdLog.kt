/*
 * Logs an error message and its throwable under the Ads tag.
 */
package adlog

import android.util.Log

object AdLog {
    @JvmStatic
    fun error(message: String, error: Throwable?) {
        Log.e("Ads", message, error)
    }
}
