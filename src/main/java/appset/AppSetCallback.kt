/*
 * Turns the app set service's binder call into the outcome of a task. onRequest takes only code 1.
 * It reads a Status and then an AppSetInfo, each null when its presence flag is 0, and then
 * settles the task. Other codes and every onCallback return false.
 */
package appset

import android.os.Parcel
import app.rpc.ResultStub
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.TaskCompletionSource
import parcels.ParcelHelper

/** Binder the app set service calls back with code 1: a Status, then the app set info. */
class AppSetCallback(kind: Int, private val source: TaskCompletionSource<*>) :
    ResultStub(kind, DESCRIPTOR) {

    override fun onRequest(code: Int, data: Parcel, reply: Parcel?): Boolean {
        if (code != 1) {
            return false
        }
        val status = ParcelHelper.read(data, Status.CREATOR)
        val info = ParcelHelper.read(data, AppSetInfo.CREATOR)
        enforceFullyRead(data)
        @Suppress("UNCHECKED_CAST")
        val tcs = source as TaskCompletionSource<Any?>
        // A null status also fails the task, and a success may still set a null info.
        if (status != null && status.isSuccess) {
            tcs.setResult(info)
        } else {
            tcs.setException(Exception("App set id request failed: ${status?.code} ${status?.message}"))
        }
        return true
    }

    override fun onCallback(code: Int, data: Parcel, reply: Parcel?): Boolean = false

    companion object {
        const val DESCRIPTOR = "com.google.android.gms.appset.internal.IAppSetIdCallback"
    }
}
