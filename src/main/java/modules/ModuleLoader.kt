package modules

import android.content.Context
import android.content.pm.PackageManager

/** A module's version is the int meta-data named after it, in this app or in the module package. */
object ModuleLoader {
    /** The installed package that provides modules. */
    const val MODULE_PACKAGE = "app.modules.provider"

    /**
     * Reads the meta-data from this app's own manifest.
     */
    @JvmStatic
    fun queryLocalVersion(context: Context, name: String): Int = version(context, context.packageName, name)

    /** flag does not change what is read here. */
    @JvmStatic
    fun queryRemoteVersion(context: Context, name: String, flag: Boolean): Int =
        version(context, MODULE_PACKAGE, name)

    private fun version(context: Context, pkg: String, name: String): Int = try {
        // A missing package gives 0. So do missing meta-data and a missing or non-int key, so 0
        // means no version.
        context.packageManager.getApplicationInfo(pkg, PackageManager.GET_META_DATA).metaData?.getInt(name) ?: 0
    } catch (e: PackageManager.NameNotFoundException) {
        0
    }
}
