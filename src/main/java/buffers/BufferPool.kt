package buffers

import allocation.DefaultAllocator

/** Hands out buffers of one size, reusing released ones before allocating new ones. */
class BufferPool(private val allocator: DefaultAllocator, val bufferSize: Int) {
    private val free = ArrayDeque<ByteArray>()

    fun acquire(): ByteArray = synchronized(free) { free.removeLastOrNull() } ?: allocator.allocate(bufferSize)

    fun release(buffer: ByteArray) {
        synchronized(free) { free.addLast(buffer) }
    }
}
