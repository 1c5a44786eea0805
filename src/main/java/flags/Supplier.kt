/*
 * Supplies a value, which may be null, through its single get() method.
 */
package flags

interface Supplier {
    fun get(): Any?
}
