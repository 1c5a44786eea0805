/*
 * Returns a value chosen by the constructor's tag from get(): a new Defaults, a Holder around
 * Sources.value, or a flag read from measurement configuration, with each companion preset fixing
 * one tag. The same class also implements several single-call interfaces: an app-set binder
 * request, module version lookups through ModuleLoader plus a policy that picks local or remote,
 * Base64 list serialization, a registrar lookup and no-op completions. Companion helpers build a
 * buffer pool, forward debug-menu and mute calls to the Mobile Ads client under its lock, and set
 * a flag on WebView settings through the AndroidX boundary interfaces.
 */
package app.config

import actions.Action

import adlog.AdLog

import allocation.DefaultAllocator

import appset.AppSetCallback
import appset.AppSetClient
import appset.AppSetServiceProxy

import buffers.BufferPool

import common.Preconditions

import completion.Completer

import components.ComponentContainer
import components.ComponentFactory

import flags.Supplier

import handlers.RequestHandler

import mobileads.MobileAdsState

import modules.ModuleLoader
import modules.Selection
import modules.VersionPolicy
import modules.VersionSource

import providers.Checks
import providers.Defaults
import providers.Holder
import providers.Provider
import providers.Sources

import requests.Request

import support.ParcelWriter

import webkitcompat.Features
import webkitcompat.GlueCommunicator
import webkitcompat.NoOpSettings

import websettings.SettingsAdapter

import work.Job

import wrappers.ObjectWrapper

import android.content.Context
import android.os.Build
import android.os.Parcel
import android.os.RemoteException
import android.util.Log
import android.webkit.WebSettings

import com.google.android.gms.common.api.internal.k_2
import com.google.android.gms.internal.measurement.c1_2
import com.google.android.gms.internal.measurement.e1_2
import com.google.android.gms.internal.measurement.l1_2
import com.google.android.gms.internal.measurement.r1_2
import com.google.android.gms.internal.measurement.u1_2
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar

import org.chromium.support_lib_boundary.WebSettingsBoundaryInterface
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface

/**
 * Only get() reads tag; every other method behaves the same for any tag.
 */
class ValueFactory(val tag: Int) : RequestHandler, ComponentFactory, Action, Job,
    VersionSource, VersionPolicy, k_2, Provider, Supplier {

    /**
     * The first argument is discarded and value becomes the tag.
     */
    constructor(extra: Any?, value: Int) : this(value)

    /**
     * Both arguments are cast unchecked, so wrong types throw ClassCastException before any parcel
     * is obtained; the answer comes back through the AppSetCallback holding the
     * TaskCompletionSource, not through this method.
     */
    override fun K(client: Any?, taskSource: Any?) {
        val appSetClient = client as AppSetClient

        val taskCompletionSource = taskSource as TaskCompletionSource<*>
        val service = appSetClient.getService() as AppSetServiceProxy
        val callback = AppSetCallback(0, taskCompletionSource)
        val data = Parcel.obtain()
        data.writeInterfaceToken("com.google.android.gms.appset.internal.IAppSetService")
        data.writeInt(1)
        // The header is opened and closed with nothing written between, giving an empty object
        // ahead of the callback binder.
        ParcelWriter.finishObjectHeader(data, ParcelWriter.beginObjectHeader(data, 20293))
        data.writeStrongBinder(callback)
        val reply = Parcel.obtain()
        try {
            // Flags 0 makes the call synchronous, so reply holds the service's status when
            // transact returns.
            service.remote.transact(1, data, reply, 0)
            // Rethrows an exception the service wrote into the reply.
            reply.readException()
            return
        } finally {
            // Runs even when transact or readException throws, so both pooled parcels are always
            // returned.
            data.recycle()
            reply.recycle()
        }
    }

    /**
     * Both version lookups pass straight to ModuleLoader, letting this instance serve as the
     * chooser for resolveModuleVersion.
     */
    override fun getRemoteVersion(context: Context, name: String, flag: Boolean): Int {
        return ModuleLoader.queryRemoteVersion(context, name, flag)
    }

    override fun getLocalVersion(context: Context, name: String): Int {
        return ModuleLoader.queryLocalVersion(context, name)
    }

    /**
     * Result is 0 when both versions are 0, -1 when local is at least remote (ties go local), else
     * 1; local 3 with remote 5 gives 1, 5 with 5 gives -1, 2 with 0 gives -1.
     */
    override fun resolveModuleVersion(
        context: Context,
        name: String,
        chooser: VersionSource
    ): Selection {
        val result = Selection()
        result.localVersion = chooser.getLocalVersion(context,
            name
        )
        // The remote lookup always passes true for its flag.
        result.remoteVersion = chooser.getRemoteVersion(context,
            name,
            true
        )
        val local = result.localVersion
        val remote = result.remoteVersion
        if (local == 0 && remote == 0) {
            result.selection = 0
        } else if (local >= remote) {
            result.selection = -1
        } else {
            result.selection = 1
        }
        return result
    }

    /**
     * Every element must be Serializable, otherwise writeObject throws NotSerializableException,
     * which is an IOException.
     */
    @Throws(java.io.IOException::class)
    fun serializeList(list: List<*>): String {
        val byteArrayOutputStream = java.io.ByteArrayOutputStream()
        val objectOutputStream = java.io.ObjectOutputStream(byteArrayOutputStream)
        objectOutputStream.writeObject(list)
        // Flushing pushes buffered block data into the byte stream before its bytes are taken.
        objectOutputStream.flush()
        // Base64.DEFAULT breaks the output into lines, so decoders must accept newlines.
        return android.util.Base64.encodeToString(byteArrayOutputStream.toByteArray(), android.util.Base64.DEFAULT)
    }

    /**
     * Returns whatever AnalyticsConnectorRegistrar.zza yields for the container.
     */
    override fun fetchRegistrarInstance(input: ComponentContainer): Any? {
        return AnalyticsConnectorRegistrar.zza(input)
    }

    /**
     * The request is ignored; the completer always receives null.
     */
    override fun completeWithNull(request: Request, completer: Completer) {
        completer.complete(null)
    }
    override fun run() {}
    /**
     * Tags 25, 27, 28 and the fallback call c1_2.b.get() first and discard its result; tags 27 and
     * 28 narrow a Long with toInt, which keeps only the low 32 bits.
     */
    override fun get(): Any? {
        when (tag) {
            19 -> {
                return Defaults()
            }

            20 -> {
                // Sources.value goes through Checks.checkNotNull before it is wrapped, so the
                // Holder gets the value that passed that check.
                val value = Sources.value
                Checks.checkNotNull(value)
                return Holder(value)
            }

            23 -> {
                return l1_2.a.get() as Boolean
            }

            24 -> {
                return u1_2.a.get() as Boolean
            }

            25 -> {
                c1_2.b.get()
                return e1_2.a.h(4, "measurement.gbraid_campaign.campaign_params_triggering_info_update",
                    "gclid,gbraid,gad_campaignid").get() as String
            }
            26 -> {
                return r1_2.b.get() as String
            }
            27 -> {
                c1_2.b.get()
                return (e1_2.a.f(50000L, "measurement.upload.max_public_events_per_day", 72).get() as Long).toInt()
            }
            28 -> {
                c1_2.b.get()
                return (e1_2.a.f(100000L, "measurement.store.max_stored_events_per_app", 20).get() as Long).toInt()
            }
            else -> {
                c1_2.b.get()
                return e1_2.a.h(44, "measurement.sgtm.service_upload_apps_list", "").get() as String
            }
        }
    }



    companion object {
        @JvmField
        var instance: ValueFactory? = null

        /**
         * Tag 3 has no case in get(), so this instance returns the fallback string.
         */
        @JvmField
        val DEFAULT = ValueFactory(3)
        @JvmField
        val BOOLEAN_FLAG = ValueFactory(23)
        @JvmField
        val OTHER_BOOLEAN_FLAG = ValueFactory(24)
        @JvmField
        val CAMPAIGN_PARAMS_TRIGGERING_INFO = ValueFactory(25)
        @JvmField
        val STRING_FLAG = ValueFactory(26)
        @JvmField
        val MAX_PUBLIC_EVENTS_PER_DAY = ValueFactory(27)
        @JvmField
        val MAX_STORED_EVENTS_PER_APP = ValueFactory(28)
        @JvmField
        val SGTM_UPLOAD_APPS_LIST = ValueFactory(29)

        // Size is clamped to the range 4096..1048576.
        @JvmStatic
        fun createBufferPool(requestedSize: Int) : BufferPool =
            BufferPool(DefaultAllocator(), Math.min(
                1048576,
                Math.max(
                    4096,
                    requestedSize
                )
            )
        )

        /**
         * The client check and the call both run while holding state.lock; a RemoteException is
         * logged and swallowed, other exceptions propagate.
         */
        @JvmStatic
        fun openDebugMenu(context: Context?, adUnitId: String?) {
            val state = MobileAdsState.getInstance()
            synchronized(state.lock) {

                Preconditions.checkState(
                    "MobileAds.initialize() must be called prior to opening debug menu.", state.client != null
                )
                try {
                    // The context is wrapped in ObjectWrapper so it can cross the binder call.
                    state.client.openDebugMenu(ObjectWrapper(context), adUnitId)
                } catch (ex: RemoteException) {
                    AdLog.error(
                        "Unable to open debug menu.",
                        ex
                    )
                }
            }
        }

        /**
         * Same locking and error handling as openDebugMenu, forwarding only the mute state.
         */
        @JvmStatic
        fun setAppMuted(muted: Boolean) {
            val state = MobileAdsState.getInstance()
            synchronized(state.lock) {
                Preconditions.checkState(
                    "MobileAds.initialize() must be called prior to setting app muted state.", state.client != null
                )

                try {
                    state.client.setAppMuted(muted)
                } catch (ex: RemoteException) {
                    AdLog.error(
                        "Unable to set app mute state.",
                        ex
                    )
                }

            }
        }

        @JvmStatic
        fun setWebSettingsFlag(settings: WebSettings, flag: Boolean) {
            // The feature check runs before any conversion, so unsupported WebViews never reach
            // the converter.
            if (!Features.WEB_SETTINGS_FLAG.isSupportedByWebView()) {
                throw Features.unsupportedOperation()
            }

            var supportLibWebSettings: SettingsAdapter
            try {
                // The converter is cast to the boundary interface, and the returned object is cast
                // again into the support library's WebSettingsBoundaryInterface before wrapping.
                val boundaryWebSettings = (GlueCommunicator.adapter.converter as WebkitToCompatConverterBoundaryInterface)
                    .convertSettings(settings)
                supportLibWebSettings = SettingsAdapter(
                    ParcelWriter.castToSuppLibClass(WebSettingsBoundaryInterface::class.java,
                        boundaryWebSettings) as WebSettingsBoundaryInterface,
                    7
                )
            } catch (e: ClassCastException) {
                // A WebSettingsWrapper on API 30 (R) cannot be converted; fall back to no-op settings.
                if (Build.VERSION.SDK_INT != Build.VERSION_CODES.R || "android.webkit.WebSettingsWrapper" != settings::class.java.canonicalName
                ) {
                    // On any other SDK level or settings class the ClassCastException reaches the
                    // caller.
                    throw e
                }
                Log.e("WebSettingsCompat",
                    ("Error converting WebSettings to Chrome implementation. All AndroidX" +
                            " method calls on this WebSettings instance will be no-op calls. See" +
                            " https://crbug.com/388824130 for more info."),
                    e)
                supportLibWebSettings = NoOpSettings(null, 7)
            }
            // Called on whichever adapter was built, so on the fallback path the flag is accepted
            // but has no effect.
            supportLibWebSettings.setFlag(flag)
        }
    }
}
