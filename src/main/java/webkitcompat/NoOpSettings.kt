package webkitcompat

import org.chromium.support_lib_boundary.WebSettingsBoundaryInterface
import websettings.SettingsAdapter

/** Settings that can't reach the WebView: every call does nothing. */
class NoOpSettings(boundary: WebSettingsBoundaryInterface?, kind: Int) : SettingsAdapter(boundary, kind) {
    /**
     * Overriding setFlag keeps a null boundary from ever reaching the !! in the base class.
     */
    override fun setFlag(flag: Boolean) {}
}
