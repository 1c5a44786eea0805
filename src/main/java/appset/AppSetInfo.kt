package appset

import android.os.Parcel
import android.os.Parcelable

/** The app set id and its scope, as the app set service sends them. */
class AppSetInfo(val id: String?, val scope: Int) : Parcelable {
    override fun describeContents() = 0

    /**
     * Writes id, then scope. createFromParcel reads them in the same order, so the two must change
     * together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeInt(scope)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AppSetInfo> {
            override fun createFromParcel(p: Parcel) = AppSetInfo(p.readString(), p.readInt())
            override fun newArray(size: Int) = arrayOfNulls<AppSetInfo>(size)
        }
    }
}
