package websettings

import org.chromium.support_lib_boundary.WebSettingsBoundaryInterface

/** Support-library settings over the WebView's boundary object; kind is the caller's role tag. */
open class SettingsAdapter(private val boundary: WebSettingsBoundaryInterface?, val kind: Int) {
    open fun setFlag(flag: Boolean) {
        // A null boundary throws NullPointerException here; use NoOpSettings when there is none.
        boundary!!.setFlag(flag)
    }
}
