/*
 * Handles incoming Binder transactions, dispatching on a kind fixed at construction. Kinds 0, 1
 * and 2 hand every transaction to onRequest, onCallback or handleTransaction after Binder has had
 * a chance at system codes or the interface token has been enforced. The no-argument constructor
 * sets kind 3, which decodes result callbacks itself: codes 1 to 15 each read a Status followed by
 * a code-specific payload and check that nothing is left unread. After that, codes 1, 7, 9 and 10
 * reach ResultCallbacks and every other code in that range throws UnsupportedOperationException.
 */
package app.rpc

import android.os.BadParcelableException
import android.os.Binder
import android.os.IBinder
import android.os.IInterface
import android.os.Parcel

import com.google.android.gms.common.api.Status

import payloads.*

import callbacks.ResultCallbackStub
import callbacks.ResultCallbacks

import parcels.ParcelHelper

abstract class ResultStub : Binder, IInterface {
    /**
     * Fixed for the object's life and read on every transaction to pick the dispatch branch.
     */
    val kind: Int

    constructor() {
        kind = 3
    }

    constructor(kind: Int, descriptor: String?) {
        this.kind = kind
        // Registers this object and descriptor with Binder so queryLocalInterface and
        // interfaceDescriptor return them.
        attachInterface(this, descriptor)
    }

    /**
     * The stub is itself the binder, so the same object crosses process boundaries.
     */
    final override fun asBinder(): IBinder {
        return this
    }

    /**
     * Codes above LAST_CALL_TRANSACTION (the last user transaction code) go to Binder first for
     * system transactions such as ping or dump. Codes at or below it must carry this interface's
     * token, or enforceInterface throws.
     */
    final override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        when (kind) {
            0 -> {
                if (code > IBinder.LAST_CALL_TRANSACTION) {
                    // If Binder does not handle a system code, the code still falls through to the
                    // subclass handler below.
                    if (super.onTransact(code, data, reply, flags)) {
                        return true
                    }
                } else {
                    data.enforceInterface(interfaceDescriptor!!)
                }

                return onRequest(code, data, reply)
            }

            1 -> {
                if (code > IBinder.LAST_CALL_TRANSACTION) {
                    if (super.onTransact(code, data, reply, flags)) {
                        return true
                    }
                } else {
                    data.enforceInterface(interfaceDescriptor!!)
                }

                return onCallback(code, data, reply)
            }

            2 -> {
                if (code > IBinder.LAST_CALL_TRANSACTION) {
                    if (super.onTransact(code, data, reply, flags)) {
                        return true
                    }
                } else {
                    data.enforceInterface(interfaceDescriptor!!)
                }

                return handleTransaction(code, data, reply)
            }

            else -> {
                // Unlike kinds 0 to 2, an unhandled system code here goes into the code switch,
                // which matches only 1 to 15 and so returns false.
                var handled: Boolean = false
                if (code > IBinder.LAST_CALL_TRANSACTION) {
                    handled = super.onTransact(code, data, reply, flags)
                } else {
                    data.enforceInterface(interfaceDescriptor!!)
                }

                if (!handled) {
                    // Kind-3 instances must also be ResultCallbackStub, or this cast throws
                    // ClassCastException.
                    val resultCallbacks: ResultCallbacks = this as ResultCallbackStub
                    // Any code outside 1 to 15 returns false, telling Binder the transaction was
                    // not handled.
                    when (code) {
                        1 -> {
                            // Status is read first and the payload second, so senders must write
                            // them in that order.
                            val create1 = ParcelHelper.read(data, Status.CREATOR) as Status
                            val create2 = ParcelHelper.read(data, Code1Payload.CREATOR) as Code1Payload
                            // Checked before the callback, so a parcel with trailing bytes throws
                            // BadParcelableException and the callback never runs.
                            enforceFullyRead(data)
                            resultCallbacks.onCode1Result(create1, create2)
                            return true
                        }

                        2 -> {
                            val create1 = ParcelHelper.read(data, Status.CREATOR) as Status
                            val create2 = ParcelHelper.read(data, Code2Payload.CREATOR) as Code2Payload
                            enforceFullyRead(data)
                            // Codes 2 to 6, 8 and 11 to 15 still read and check the whole parcel
                            // before throwing.
                            throw UnsupportedOperationException()
                        }

                        3 -> {
                            val create1 = ParcelHelper.read(data, Status.CREATOR) as Status
                            val create2 = ParcelHelper.read(data, Code3Payload.CREATOR) as Code3Payload
                            enforceFullyRead(data)
                            throw UnsupportedOperationException()
                        }

                        4 -> {
                            val create1 = ParcelHelper.read(data, Status.CREATOR) as Status
                            val create2 = ParcelHelper.read(data, Code4Payload.CREATOR) as Code4Payload
                            enforceFullyRead(data)
                            throw UnsupportedOperationException()
                        }

                        5 -> {
                            val create1 = ParcelHelper.read(data, Status.CREATOR) as Status
                            val create2 = ParcelHelper.read(data, Code5Payload.CREATOR) as Code5Payload
                            enforceFullyRead(data)
                            throw UnsupportedOperationException()
                        }

                        6 -> {
                            val create1 = ParcelHelper.read(data, Status.CREATOR) as Status
                            val create2 = ParcelHelper.read(data, Code6Payload.CREATOR) as Code6Payload
                            enforceFullyRead(data)
                            throw UnsupportedOperationException()
                        }

                        7 -> {
                            val create1 = ParcelHelper.read(data, Status.CREATOR) as Status
                            val create2 = ParcelHelper.read(data, Code7Payload.CREATOR) as Code7Payload
                            enforceFullyRead(data)
                            resultCallbacks.onCode7Result(create1, create2)
                            return true
                        }

                        8 -> {
                            val create1 = ParcelHelper.read(data, Status.CREATOR) as Status
                            val create2 = ParcelHelper.read(data, Code8Payload.CREATOR) as Code8Payload
                            enforceFullyRead(data)
                            throw UnsupportedOperationException()
                        }

                        9 -> {
                            val create1 = ParcelHelper.read(data, Status.CREATOR) as Status
                            val create2 = ParcelHelper.read(data, Code9Payload.CREATOR) as Code9Payload
                            enforceFullyRead(data)
                            resultCallbacks.onCode9Result(create1, create2)
                            return true
                        }

                        10 -> {
                            val create1 = ParcelHelper.read(data, Status.CREATOR) as Status
                            val create2 = ParcelHelper.read(data, Code10Payload.CREATOR) as Code10Payload
                            enforceFullyRead(data)
                            resultCallbacks.onCode10Result(create1, create2)
                            return true
                        }

                        11 -> {
                            val create1 = ParcelHelper.read(data, Status.CREATOR) as Status
                            val create2 = ParcelHelper.read(data, Code11Payload.CREATOR) as Code11Payload
                            enforceFullyRead(data)
                            throw UnsupportedOperationException()
                        }

                        12 -> {
                            val create1 = ParcelHelper.read(data, Status.CREATOR) as Status
                            val create2 = ParcelHelper.read(data, Code12Payload.CREATOR) as Code12Payload
                            enforceFullyRead(data)
                            throw UnsupportedOperationException()
                        }

                        13 -> {
                            val create1 = ParcelHelper.read(data, Status.CREATOR) as Status
                            val create2 = ParcelHelper.read(data, Code13Payload.CREATOR) as Code13Payload
                            enforceFullyRead(data)
                            throw UnsupportedOperationException()
                        }

                        14 -> {
                            val create1 = ParcelHelper.read(data, Status.CREATOR) as Status
                            val create2 = ParcelHelper.read(data, Code14Payload.CREATOR) as Code14Payload
                            enforceFullyRead(data)
                            throw UnsupportedOperationException()
                        }

                        15 -> {
                            val create1 = ParcelHelper.read(data, Status.CREATOR) as Status
                            val create2 = ParcelHelper.read(data, Code15Payload.CREATOR) as Code15Payload
                            enforceFullyRead(data)
                            throw UnsupportedOperationException()
                        }

                        else -> return false
                    }
                }

                // Reached only when Binder handled a system code.
                return true
            }
        }
    }

    /**
     * A kind-2 subclass that does not override this reports every user transaction as unhandled.
     */
    open fun handleTransaction(
        code: Int,
        parcel: Parcel,
        parcel2: Parcel?
    ): Boolean {
        return false
    }

    /**
     * Every subclass must implement both handlers, even when its kind routes to neither.
     */
    abstract fun onRequest(code: Int, data: Parcel, reply: Parcel?): Boolean

    abstract fun onCallback(code: Int, data: Parcel, reply: Parcel?): Boolean

    companion object {
        @JvmStatic
        fun enforceFullyRead(parcel: Parcel) {
            // dataAvail is the number of bytes between the read position and the end of the data.
            val remaining: Int = parcel.dataAvail()

            if (remaining > 0) {
                // The prefix is exactly 45 characters, so capacity covers it plus the digits; 12
                // unread bytes gives capacity 47.
                val sb = StringBuilder(remaining.toString().length + 45)
                sb.append("Parcel data not fully consumed, unread size: ")
                sb.append(remaining)
                throw BadParcelableException(sb.toString())
            }
        }
    }
}
