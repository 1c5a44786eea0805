/*
 * Reports a named module's remote and local version numbers for a context.
 */
package modules

import android.content.Context

interface VersionSource {
    fun getRemoteVersion(context: Context, name: String, flag: Boolean): Int

    fun getLocalVersion(context: Context, name: String): Int
}
