package support

import android.os.Parcel
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy

object ParcelWriter {
    /** Writes the magic and a length placeholder; returns where the object's fields start. */
    @JvmStatic
    fun beginObjectHeader(parcel: Parcel, magic: Int): Int {
        parcel.writeInt(magic)
        // A length placeholder that finishObjectHeader patches later; the returned start lies
        // right after it.
        parcel.writeInt(0)
        return parcel.dataPosition()
    }

    /** Patches the placeholder with the length of what was written since start. */
    @JvmStatic
    fun finishObjectHeader(parcel: Parcel, start: Int) {
        val end = parcel.dataPosition()
        // The placeholder sits at start - 4. For example, start 8 and end 20 write 12 there, and
        // the position then returns to 20.
        parcel.setDataPosition(start - 4)
        parcel.writeInt(end - start)
        parcel.setDataPosition(end)
    }

    /** A proxy of iface whose calls go to handler; null without a handler. */
    @JvmStatic
    fun <T> castToSuppLibClass(iface: Class<T>, handler: InvocationHandler?): T? {
        if (handler == null) {
            return null
        }
        // The proxy is built with iface's own class loader and implements only iface.
        return iface.cast(Proxy.newProxyInstance(iface.classLoader, arrayOf<Class<*>>(iface), handler))
    }
}
