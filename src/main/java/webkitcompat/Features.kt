/*
 * Names a WebView feature and checks it against the feature list that the WebView glue reports.
 * WEB_SETTINGS_FLAG is the only feature declared.
 */
package webkitcompat

class Features private constructor(private val name: String) {
    fun isSupportedByWebView() = GlueCommunicator.adapter.supports(name)

    companion object {
        @JvmField
        val WEB_SETTINGS_FLAG = Features("WEB_SETTINGS_FLAG")

        @JvmStatic
        fun unsupportedOperation() = UnsupportedOperationException(
            "This method is not supported by the current version of the framework and the current WebView APK")
    }
}
