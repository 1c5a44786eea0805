/*
 * Parcelable wrappers that each carry one nullable Bundle, in fifteen subclasses that differ only
 * in type. Writing puts the bundle into the parcel. Reading goes through one shared creator
 * helper, which reads the bundle back and passes it to the subclass constructor. So every subclass
 * is parcelled the same way, and a parcel read with one subclass's CREATOR yields that subclass.
 */
package payloads

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

/** A result payload: one Bundle. Each result code has its own type. */
abstract class Payload(@JvmField val bundle: Bundle?) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeBundle(bundle)
}

/**
 * Inline and reified, so a single helper builds a correctly typed Creator and array factory for
 * each subclass. make is the subclass constructor, called with the bundle read from the parcel,
 * which may be null.
 */
internal inline fun <reified T : Payload> creator(crossinline make: (Bundle?) -> T) =
    object : Parcelable.Creator<T> {
        // Must mirror writeToParcel's single writeBundle. Passing Payload's class loader lets the
        // bundle's parcelable values be unmarshalled with classes this code can load.
        override fun createFromParcel(p: Parcel) = make(p.readBundle(Payload::class.java.classLoader))
        override fun newArray(size: Int) = arrayOfNulls<T>(size)
    }

class Code1Payload(b: Bundle?) : Payload(b) { companion object { @JvmField val CREATOR = creator(::Code1Payload) } }
class Code2Payload(b: Bundle?) : Payload(b) { companion object { @JvmField val CREATOR = creator(::Code2Payload) } }
class Code3Payload(b: Bundle?) : Payload(b) { companion object { @JvmField val CREATOR = creator(::Code3Payload) } }
class Code4Payload(b: Bundle?) : Payload(b) { companion object { @JvmField val CREATOR = creator(::Code4Payload) } }
class Code5Payload(b: Bundle?) : Payload(b) { companion object { @JvmField val CREATOR = creator(::Code5Payload) } }
class Code6Payload(b: Bundle?) : Payload(b) { companion object { @JvmField val CREATOR = creator(::Code6Payload) } }
class Code7Payload(b: Bundle?) : Payload(b) { companion object { @JvmField val CREATOR = creator(::Code7Payload) } }
class Code8Payload(b: Bundle?) : Payload(b) { companion object { @JvmField val CREATOR = creator(::Code8Payload) } }
class Code9Payload(b: Bundle?) : Payload(b) { companion object { @JvmField val CREATOR = creator(::Code9Payload) } }
class Code10Payload(b: Bundle?) : Payload(b) { companion object { @JvmField val CREATOR = creator(::Code10Payload) } }
class Code11Payload(b: Bundle?) : Payload(b) { companion object { @JvmField val CREATOR = creator(::Code11Payload) } }
class Code12Payload(b: Bundle?) : Payload(b) { companion object { @JvmField val CREATOR = creator(::Code12Payload) } }
class Code13Payload(b: Bundle?) : Payload(b) { companion object { @JvmField val CREATOR = creator(::Code13Payload) } }
class Code14Payload(b: Bundle?) : Payload(b) { companion object { @JvmField val CREATOR = creator(::Code14Payload) } }
class Code15Payload(b: Bundle?) : Payload(b) { companion object { @JvmField val CREATOR = creator(::Code15Payload) } }
