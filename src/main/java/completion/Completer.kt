package completion

/** Completes once; later calls leave the first value and return false. */
class Completer {
    var isDone = false
        private set
    var value: Any? = null
        private set

    /**
     * Synchronized so two racing calls can't both see isDone false. A null value still counts as
     * done.
     */
    @Synchronized
    fun complete(value: Any?): Boolean {
        if (isDone) {
            return false
        }
        this.value = value
        isDone = true
        return true
    }
}
