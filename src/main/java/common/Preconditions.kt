/*
 * Throws IllegalStateException with the given message when the condition is false.
 */
package common

object Preconditions {
    @JvmStatic
    fun checkState(message: String, condition: Boolean) {
        if (!condition) {
            throw IllegalStateException(message)
        }
    }
}
