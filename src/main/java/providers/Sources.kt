package providers

/** Set by the app before tag 20 is asked. */
object Sources {
    /**
     * Volatile so a value set on one thread is seen by the thread that later asks for tag 20.
     */
    @JvmField
    @Volatile
    var value: Any? = null
}
