/*
 * Allocates a new zero-filled byte array of the requested size.
 */
package allocation

class DefaultAllocator {
    fun allocate(size: Int) = ByteArray(size)
}
