package buffers

import allocation.DefaultAllocator

/** Hands out buffers of one size from its allocator. */
class BufferPool(private val allocator: DefaultAllocator, val bufferSize: Int) {
    /**
     * Each call allocates a new array of bufferSize bytes; nothing is reused or returned.
     */
    fun acquire(): ByteArray = allocator.allocate(bufferSize)
}
