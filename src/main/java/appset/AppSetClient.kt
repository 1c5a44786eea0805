package appset

import android.os.IBinder
import android.os.IInterface

/** Client bound to the app set service. */
class AppSetClient(private val service: IInterface) {
    fun getService(): IInterface = service
}

/** Proxy over the app set service's binder. */
class AppSetServiceProxy(@JvmField val remote: IBinder) : IInterface {
    /**
     * Hands back the remote binder it wraps, never a local object.
     */
    override fun asBinder(): IBinder = remote
}
