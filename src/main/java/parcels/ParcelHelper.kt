package parcels

import android.os.Parcel
import android.os.Parcelable

/**
 * The writer must put a nonzero int before each present object, or the reads that follow get out
 * of step.
 */
object ParcelHelper {
    /** Reads a presence flag, then the object; null when the flag is 0. */
    @JvmStatic
    fun <T> read(parcel: Parcel, creator: Parcelable.Creator<T>): T? =
        if (parcel.readInt() == 0) null else creator.createFromParcel(parcel)
}
