package webkitcompat

/** Talks to the WebView provider's glue, loaded once by class name. */
class GlueCommunicator private constructor(private val glue: Any) {
    @JvmField
    val converter: Any? = call("getWebkitToCompatConverter")

    /**
     * Fetches the feature list on every call; the glue must return an array, or the cast throws.
     */
    fun supports(feature: String) = (call("getSupportedFeatures") as Array<*>).contains(feature)

    /**
     * Only public methods that take no arguments can be called this way.
     */
    private fun call(name: String): Any? = glue.javaClass.getMethod(name).invoke(glue)

    companion object {
        /** The provider's glue class; this build's WebView is the stand-in in stubs/. */
        private const val GLUE_CLASS = "standin.WebViewGlue"

        // Built when the class is first used, so a missing glue class fails that first use.
        @JvmField
        val adapter = GlueCommunicator(Class.forName(GLUE_CLASS).getDeclaredConstructor().newInstance())
    }
}
