package callbacks

import android.os.Parcel
import app.rpc.ResultStub
import com.google.android.gms.common.api.Status
import payloads.Code10Payload
import payloads.Code1Payload
import payloads.Code7Payload
import payloads.Code9Payload

/** Receivers of the decoded results that ResultStub hands on. */
interface ResultCallbacks {
    fun onCode1Result(status: Status, payload: Code1Payload)
    fun onCode7Result(status: Status, payload: Code7Payload)
    fun onCode9Result(status: Status, payload: Code9Payload)
    fun onCode10Result(status: Status, payload: Code10Payload)
}

/** Base for result callback binders; the caller overrides the callbacks it needs. */
abstract class ResultCallbackStub : ResultStub(), ResultCallbacks {
    init {
        // Registers this object under DESCRIPTOR, so a caller in the same process gets this object
        // back directly instead of a proxy.
        attachInterface(this, DESCRIPTOR)
    }

    /**
     * Both hooks return false, so no incoming code is handled here; a subclass overrides them to
     * take any.
     */
    override fun onRequest(code: Int, data: Parcel, reply: Parcel?): Boolean = false

    override fun onCallback(code: Int, data: Parcel, reply: Parcel?): Boolean = false

    companion object {
        const val DESCRIPTOR = "callbacks.ResultCallbacks"
    }
}
