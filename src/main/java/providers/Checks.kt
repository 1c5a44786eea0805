/*
 * Returns the value typed as non-null, or throws NullPointerException when it is null.
 */
package providers

object Checks {
    @JvmStatic
    fun checkNotNull(value: Any?): Any = value ?: throw NullPointerException()
}
