/*
 * Resolves a named module's versions into a Selection, using the given VersionSource.
 */
package modules

import android.content.Context

interface VersionPolicy {
    fun resolveModuleVersion(context: Context, name: String, chooser: VersionSource): Selection
}
