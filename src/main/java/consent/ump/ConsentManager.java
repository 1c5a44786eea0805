/*
 * Holds eight untyped slots that different methods read as different types. One group of methods
 * loads or creates a stored keyset. Another gathers diagnostic signal maps. fetchConsentForm posts
 * a consent request as JSON and parses the reply, and the remaining methods route actions coming
 * from a consent form. getInstance builds one process-wide instance from the Application and wires
 * shared lazy providers into a ConsentModule; the eight-argument constructor lets callers fill the
 * slots directly. Every method casts the slots it needs, so an instance works only with methods
 * whose casts match how it was filled, and a mismatch ends in ClassCastException.
 */
package consent.ump;

import actions.ActionRunnable;

import app.config.ValueFactory;

import android.app.Application;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.JsonReader;
import android.util.JsonWriter;
import android.util.Log;
import android.webkit.WebSettings;

import callbacks.FormCallback;

import com.google.android.gms.internal.ads.K7;
import com.google.android.gms.internal.ads.a5;
import com.google.android.gms.internal.ads.at;
import com.google.android.gms.internal.ads.f5;
import com.google.android.gms.internal.ads.gt;
import com.google.android.gms.internal.ads.ht;
import com.google.android.gms.internal.ads.p5;
import com.google.android.gms.internal.ads.u4;
import com.google.android.gms.internal.firebase_auth_api.M0_2;
import com.google.android.gms.internal.firebase_auth_api.V3_2;
import com.google.android.gms.internal.firebase_auth_api.Y0_2;
import com.google.android.gms.internal.firebase_auth_api.Z3_2;
import com.google.android.gms.internal.firebase_auth_api.a2_2;
import com.google.android.gms.internal.firebase_auth_api.a4_2;
import com.google.android.gms.internal.firebase_auth_api.b1_2;
import com.google.android.gms.internal.firebase_auth_api.k7;
import com.google.android.gms.internal.firebase_auth_api.n4_2;
import com.google.android.gms.internal.firebase_auth_api.p0_2;
import com.google.android.gms.internal.firebase_auth_api.q7;
import com.google.android.gms.internal.firebase_auth_api.r7;
import com.google.android.gms.internal.measurement.b6;
import com.google.android.gms.tasks.Task;

import components.SelfProvider;

import device.DeviceInfo;

import executors.BackgroundExecutor;

import factories.InstanceFactory;

import handlers.HandlerExecutor;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.CharConversionException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyStoreException;
import java.security.ProviderException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Scanner;
import java.util.concurrent.Executor;

import modules.ConsentModule;

import org.json.JSONObject;

import responses.ConsentResponse;

import screen.ScreenInfo;

import sdk.SdkInfo;

import signals.SignalTasks;

import strings.StringUtil;

/**
 * Acts as an ActionHandler through getExecutor and handleAction, and also passes itself as the
 * first handler when dispatching actions in onConsentAction.
 */
public final class ConsentManager implements ActionHandler {

    /**
     * Log tag for the warnings written when the keystore cannot be used.
     */
    static final String TAG = "V3";

    /**
     * Written only by getInstance, under the class lock.
     */
    public static ConsentManager instance;

    /**
     * Read as the Context in the keyset methods, as an at helper in the signal methods, and as the
     * Application for the user agent in fetchConsentForm; the Application constructor sets it to
     * this instance.
     */
    public Object owner;
    /**
     * Holds the keyset name in readKeyset, the SignalTasks in the signal methods, and the
     * ActivityStarter for the browser action; the Application constructor stores the application
     * InstanceFactory here.
     */
    public Object context;
    /**
     * Holds the preference file name in the keyset methods, where null selects the default
     * preferences, and the android Handler in getExecutor.
     */
    public Object handler;
    /**
     * Holds the master key alias in the keyset methods; when it is null, readKeyset never touches
     * the keystore and stores or parses cleartext. It is also read as f5 for the up signal and as
     * the BackgroundExecutor for configure_app_assets.
     */
    public Object executor;
    /**
     * readKeyset and readKeysetWithKeystore overwrite this slot with the master key, and a null
     * there makes a new keyset get stored in cleartext. It is also read as the a5 network helper
     * and as the ActionDispatcher.
     */
    public Object keysetStore;
    /**
     * Holds the template used to generate a keyset when none is stored; readKeyset derives it from
     * formState only while it is null. It is also read as the p5 frame helper and as the second
     * action handler.
     */
    public Object masterKeyHolder;
    /**
     * Holds the template source in readKeyset and the timings object in collectSignals, where null
     * skips the timing, network and frame entries. In handleAction it holds the
     * ConsentFormController.
     */
    public Object formState;
    /**
     * Receives the keyset that readKeyset loads or generates.
     */
    public Object keysetHolder;

    /**
     * Creates each provider once and hands those same objects to the module, so storeProvider
     * feeds both PairProviders, the measurement b6 and the module rather than being rebuilt for
     * each.
     */
    public ConsentManager(Application application) {
        owner = this;
        InstanceFactory applicationFactory = new InstanceFactory(application, 22);
        context = applicationFactory;
        LazyProvider storeProvider = LazyProvider.of(new InstanceFactory(applicationFactory, 21));
        handler = storeProvider;
        LazyProvider executorProvider = LazyProvider.of(ExecutorProvider.INSTANCE);
        executor = executorProvider;
        SelfProvider selfProvider = new SelfProvider(this, 21);
        LazyProvider componentProvider = LazyProvider.of(new ValueFactory(selfProvider, 19));
        keysetStore = componentProvider;
        PairProvider pairProvider = new PairProvider(applicationFactory, storeProvider, 1);
        LazyProvider defaultProvider = LazyProvider.of(new ValueFactory(20));
        masterKeyHolder = defaultProvider;
        PairProvider keysetPair = new PairProvider(applicationFactory, storeProvider, 0);
        keysetHolder = keysetPair;
        b6 measurementProvider = new b6(defaultProvider, keysetPair, storeProvider, 7);
        // Every module field is set before the module is passed to the formState provider on the
        // last line.
        ConsentModule module = new ConsentModule();
        module.applicationProvider = applicationFactory;
        module.executorProvider = executorProvider;
        module.storeProvider = storeProvider;
        module.componentProvider = componentProvider;
        module.pairProvider = pairProvider;
        module.measurementProvider = measurementProvider;
        module.defaultProvider = defaultProvider;
        formState = LazyProvider.of(new b6(storeProvider, module, componentProvider, 10));
    }

    /**
     * Stores the arguments as given without checks; what the caller passes decides which methods
     * this instance can serve.
     */
    public ConsentManager(Object owner, Object context, Object handler, Object executor, Object keysetStore,
                          Object masterKeyHolder, Object formState, Object keysetHolder) {
        this.owner = owner;
        this.context = context;
        this.handler = handler;
        this.executor = executor;
        this.keysetStore = keysetStore;
        this.masterKeyHolder = masterKeyHolder;
        this.formState = formState;
        this.keysetHolder = keysetHolder;
    }

    /**
     * Leaves every slot null (keysetHolder too, by Java default), so readKeyset on such an
     * instance throws IllegalArgumentException at once.
     */
    public ConsentManager() {
        owner = null;
        context = null;
        handler = null;
        executor = null;
        keysetStore = null;
        masterKeyHolder = null;
        formState = null;
    }

    /**
     * Ignores kind, and all eight fields keep their null default.
     */
    public ConsentManager(int kind) {}

    /**
     * Lazily creates the single instance under the class lock, so concurrent first calls build it
     * only once. Later calls ignore the context argument and return the same object.
     */
    public static ConsentManager getInstance(Context context) {
        synchronized (ConsentManager.class) {
            if (instance == null) {
                // requireNonNull turns a null application context into NullPointerException before
                // construction; a context that is not an Application fails the cast instead.
                Application application = (Application) context.getApplicationContext();
                Objects.requireNonNull(application);
                instance = new ConsentManager(application);
            }
            return instance;
        }
    }

    /**
     * Fills keysetHolder by one of three paths and returns a new V3_2 around this instance. With
     * nothing stored, it generates and writes a keyset; with stored bytes and an alias, it
     * decrypts with the keystore; otherwise it parses cleartext. It locks both this instance and
     * V3_2.e, so calls on separate instances still do not overlap inside the inner block.
     */
    public synchronized V3_2 readKeyset() throws IOException, GeneralSecurityException {
        // context holds the keyset name on this path, which is why the message names keysetName.
        if (this.context == null) {
            throw new IllegalArgumentException("keysetName cannot be null");
        }
        // Build the key template once if a template source is present.
        M0_2 templateSource = (k7) this.formState;
        // The template is derived only when none was supplied, so an explicit masterKeyHolder
        // takes precedence over formState.
        if (templateSource != null && this.masterKeyHolder == null) {
            a2_2 template = n4_2.k(templateSource.c());
            this.masterKeyHolder = new V3_2(template, 14);
        }

        // Synchronize on a process-wide lock.
        synchronized (V3_2.e) {
            // read the existing keyset; result is null if no keyset is stored
            byte[] serializedKeyset = ConsentManager.readKeysetBytes(
                    (Context) this.owner, (String) this.context, (String) this.handler);

            // Null means there is no entry under the keyset name; an unreadable entry has already
            // thrown CharConversionException inside readKeysetBytes.
            if (serializedKeyset == null) {
                // Get master key.
                if (this.executor != null) {
                    // keysetStore becomes the master key, or null when the keystore is unusable,
                    // which leads to cleartext storage below. An existing key that cannot be
                    // loaded throws KeyStoreException here instead, and nothing is written.
                    this.keysetStore = getMasterKey();
                }
                V3_2 keysetTemplate = (V3_2) this.masterKeyHolder;
                // without a key template no keyset can be generated
                if (keysetTemplate == null) {
                    throw new GeneralSecurityException("cannot read or generate keyset");
                }

                // there is no keyset on disk, try creating one
                p0_2 handle = p0_2.S(keysetTemplate);

                // Targets the same context, name and file that readKeysetBytes read from, so the
                // next call finds this keyset instead of generating another.
                p0_2 readerWriter = new p0_2((Context) this.owner, (String) this.context, (String) this.handler);

                Z3_2 keychain = (Z3_2) this.keysetStore;
                try {
                    if (keychain != null) {
                        // encrypt with the master key if one was found
                        handle.e0(readerWriter, keychain, new byte[0]);
                    } else {
                        // otherwise store the keyset in cleartext
                        readerWriter.g0(handle.l0());
                    }
                } catch (IOException e) {
                    // Write failures are rethrown as GeneralSecurityException, so generation
                    // reports a single failure type.
                    throw new GeneralSecurityException(e);
                }
                // keysetHolder is built from the in-memory handle, not by re-reading what was just
                // written. The same steps appear in parseKeyset and readKeysetWithKeystore: call
                // h(5) on the keyset, pass the keyset to the builder's a, and wrap the builder in
                // a V3_2 with argument 15.
                r7 keyset = handle.l0();
                b1_2 builder = (b1_2) keyset.h(5);
                builder.a(keyset);
                q7 keysetBuilder = (q7) builder;
                this.keysetHolder = new V3_2(keysetBuilder, 15);
            } else if (this.executor != null) {
                this.keysetHolder = readKeysetWithKeystore(serializedKeyset);
            } else {
                this.keysetHolder = ConsentManager.parseKeyset(serializedKeyset);
            }
            return new V3_2(this);
        }
    }

    /**
     * Parses cleartext bytes and throws IOException when they do not parse. readKeysetWithKeystore
     * relies on that exception to choose between falling back and rethrowing its own error.
     */
    public static V3_2 parseKeyset(byte[] serializedKeyset)
            throws IOException, GeneralSecurityException {
        ByteArrayInputStream stream = new ByteArrayInputStream(serializedKeyset);
        r7 parsed;
        try {
            parsed = r7.t(stream, Y0_2.a);
        } finally {
            // The stream is closed even when parsing throws.
            stream.close();
        }
        r7 keyset = p0_2.U(parsed).l0();
        b1_2 builder = (b1_2) keyset.h(5);
        builder.a(keyset);
        q7 keysetBuilder = (q7) builder;
        return new V3_2(keysetBuilder, 15);
    }

    /**
     * Returns null only when nothing is stored under keysetName. A null preferenceFile selects the
     * default shared preferences, opened in private mode. A non-string or undecodable value becomes
     * CharConversionException, which is an IOException.
     */
    public static byte[] readKeysetBytes(Context context,
                                         String keysetName, String preferenceFile)
            throws CharConversionException {
        // A null name is an argument error, kept apart from a missing entry, which returns null.
        if (keysetName == null) {
            throw new IllegalArgumentException("keysetName cannot be null");
        }
        // Preferences always come from the application context, whatever context was passed.
        Context applicationContext = context.getApplicationContext();
        SharedPreferences sharedPref;
        if (preferenceFile == null) {
            sharedPref = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        } else {
            sharedPref = applicationContext.getSharedPreferences(preferenceFile, Context.MODE_PRIVATE);
        }
        try {
            String encoded = sharedPref.getString(keysetName, null);
            if (encoded == null) {
                return null;
            }
            return n4_2.E(encoded);
        } catch (ClassCastException | IllegalArgumentException ex) {
            // For example, an int stored under the keyset name makes getString throw
            // ClassCastException, and the message then carries the keyset name.
            throw new CharConversionException(
                    StringUtil.concat("can't read keyset; the pref value ", keysetName, " is not a valid hex string"));
        }
    }

    /**
     * Falls back to cleartext in two places: when the master key cannot be loaded and when
     * decryption fails. In both cases a failed cleartext parse rethrows the earlier keystore or
     * decryption error, not the parse error, so the caller sees the first cause.
     */
    public V3_2 readKeysetWithKeystore(byte[] serializedKeyset)
            throws IOException, GeneralSecurityException {
        try {
            // Loading by alias overwrites keysetStore, and that key is then used for decryption
            // below; if loading throws, keysetStore keeps its previous value.
            this.keysetStore = new a4_2().a((String) this.executor);
        } catch (GeneralSecurityException | ProviderException ex) {
            // Keystore is not available, try to parse cleartext keyset
            try {
                V3_2 keyset = parseKeyset(serializedKeyset);
                // The warning is logged only after cleartext parsing has succeeded.
                Log.w(TAG, "cannot use Android Keystore, it'll be disabled", ex);
                return keyset;
            } catch (IOException ex2) {
                // cleartext parsing also failed, rethrow Keystore exception
                throw ex;
            }
        }
        try {
            ByteArrayInputStream stream = new ByteArrayInputStream(serializedKeyset);
            // Decrypts with keysetStore and an empty byte array, matching the empty array used
            // when readKeyset writes a newly generated keyset.
            r7 keyset = p0_2
                    .T(new V3_2(stream, 13), (Z3_2) this.keysetStore, new byte[0])
                    .l0();
            b1_2 builder = (b1_2) keyset.h(5);
            builder.a(keyset);
            q7 keysetBuilder = (q7) builder;
            return new V3_2(keysetBuilder, 15);
        } catch (IOException | GeneralSecurityException ex) {
            // decryption failed, try to parse plain keyset
            try {
                // Only IOException and GeneralSecurityException trigger this fallback; a
                // ProviderException from decryption is not caught here and propagates.
                return ConsentManager.parseKeyset(serializedKeyset);
            } catch (IOException ex2) {
                // cleartext parsing also failed, rethrow the decryption exception
                throw ex;
            }
        }
    }

    /**
     * Returns the key for the alias in executor, or null when the keystore cannot be used;
     * readKeyset treats that null as the choice to store cleartext.
     */
    public Z3_2 getMasterKey() throws KeyStoreException {
        a4_2 keyStoreWrapper = new a4_2();
        boolean generated;

        try {
            // The boolean from a4_2.b decides what a failed load means below: false turns it into
            // KeyStoreException, and true turns it into a warning and null.
            generated = a4_2.b((String) this.executor);
        } catch (GeneralSecurityException | ProviderException e) {
            // If this first step fails, null is returned before any load is attempted.
            Log.w(TAG, "cannot use Android Keystore, it'll be disabled", e);
            return null;
        }

        try {
            return keyStoreWrapper.a((String) this.executor);
        } catch (GeneralSecurityException | ProviderException e) {
            // a key that existed before but cannot be used is an error
            if (!generated) {
                throw new KeyStoreException("the master key " + this.executor + " exists but is unusable", e);
            }
            Log.w(TAG, "cannot use Android Keystore, it'll be disabled", e);
        }
        // Reached only after a load failure while the flag was true.
        return null;
    }

    /**
     * Starts from collectSignals and adds four entries. When the diagnostics task has not
     * succeeded, whether still running or failed, the values come from gt.a, so the four keys are
     * present either way and the call never waits on the task.
     */
    public HashMap<String, Object> collectDiagnostics() {
        HashMap<String, Object> diagnostics = collectSignals();
        Task diagnosticsTask = (Task) ((SignalTasks) this.context).diagnosticsTask;
        u4 info = gt.a;
        if (diagnosticsTask.isSuccessful()) {
            info = (u4) diagnosticsTask.getResult();
        }
        diagnostics.put("gai", ((at) this.owner).b);
        diagnostics.put("did", info.t0());
        // dst is stored one below i0(); for example, 3 becomes 2.
        diagnostics.put("dst", info.i0() - 1);
        diagnostics.put("doo", info.f0());
        return diagnostics;
    }

    /**
     * Builds a fresh map on each call from the owner, context, executor, formState, keysetStore
     * and masterKeyHolder slots.
     */
    public HashMap<String, Object> collectSignals() {
        HashMap<String, Object> signals = new HashMap<>();
        at contextSignalsHelper = (at) this.owner;
        Task contextTask = (Task) ((SignalTasks) this.context).contextTask;
        // isSuccessful is false while the task is pending, so an unfinished context task falls
        // back to ht.a instead of blocking.
        u4 contextSignals = ht.a;
        if (contextTask.isSuccessful()) {
            contextSignals = (u4) contextTask.getResult();
        }

        signals.put("v", contextSignalsHelper.a);
        signals.put("gms", contextSignalsHelper.c);
        signals.put("int", contextSignals.u0());
        signals.put("attts", contextSignals.s0().w());
        signals.put("att", contextSignals.s0().y());
        signals.put("attkid", contextSignals.s0().z());
        signals.put("up", ((f5) this.executor).a);
        // A new Throwable captures the stack at the moment signals are collected.
        signals.put("t", new Throwable());

        com.google.android.gms.internal.ads.w_2 timings = (com.google.android.gms.internal.ads.w_2) this.formState;
        // The network and frame entries sit inside this block, so without the timings object they
        // are skipped as well.
        if (timings != null) {
            signals.put("tcq", timings.a);
            signals.put("tpq", timings.b);
            signals.put("tcv", timings.c);
            signals.put("tpv", timings.d);
            signals.put("tchv", timings.e);
            signals.put("tphv", timings.f);
            signals.put("tcc", timings.g);
            signals.put("tpc", timings.h);
            a5 connectionSignalsHelper = (a5) this.keysetStore;
            if (connectionSignalsHelper != null) {
                long networkType;
                // The transports are checked in order: VPN first, so a VPN over Wi-Fi gives 2,
                // then Wi-Fi gives 1, cellular gives 0, and anything else or null capabilities
                // gives -1.
                synchronized (a5.class) {
                    networkType = -1L;
                    NetworkCapabilities capabilities = (NetworkCapabilities) connectionSignalsHelper.b;
                    if (capabilities != null) {
                        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                            networkType = 2L;
                        } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                            networkType = 1L;
                        } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                            networkType = 0L;
                        }
                    }
                }
                signals.put("nt", networkType);
            }
            p5 fpsSignalsHelper = (p5) this.masterKeyHolder;
            if (fpsSignalsHelper != null) {
                // vs is b minus a when d is set, else -1; for example, a 100 and b 160 give 60.
                signals.put("vs", fpsSignalsHelper.d ? fpsSignalsHelper.b - fpsSignalsHelper.a : -1L);
                // c is read and then reset to -1, so a second call with no update in between
                // reports -1 for vf.
                long frameCount = fpsSignalsHelper.c;
                fpsSignalsHelper.c = -1L;
                signals.put("vf", frameCount);
            }
        }
        return signals;
    }

    /**
     * Posts the request as a single JSON object, writing each member only when its source is
     * non-null or non-empty. It then reads the reply either from a header plus the raw body or
     * from the body after its first line. Any IOException, including a non-200 status, becomes
     * ConsentException code 2, and a timeout becomes code 4.
     */
    public ConsentResponse fetchConsentForm(K7 request) {
        try {
            // A system property can override the endpoint, for example in tests.
            URL url = new URL(System.getProperty("consent.server.url", "https://fundingchoicesmessages.google.com/a/consent"));
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            // The user agent is the platform WebView default for the Application held in owner.
            urlConnection.setRequestProperty("User-Agent", WebSettings.getDefaultUserAgent((Application) this.owner));
            // Allows 10 seconds to connect and 30 to read; exceeding either throws
            // SocketTimeoutException, which is mapped to code 4 below.
            urlConnection.setConnectTimeout(10000);
            urlConnection.setReadTimeout(30000);
            urlConnection.setDoOutput(true);
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Content-Type", "application/json");

            // Both writers are closed before getResponseCode is called, so the request body is
            // complete when the response is read.
            try (OutputStreamWriter writer = new OutputStreamWriter(urlConnection.getOutputStream(), "UTF-8")) {
                try (JsonWriter jsonWriter = new JsonWriter(writer)) {
                    jsonWriter.beginObject();
                    String s;
                    if ((s = (String) request.e) != null) {
                        jsonWriter.name("admob_app_id");
                        jsonWriter.value(s);
                    }

                    DeviceInfo deviceInfo;
                    if ((deviceInfo = (DeviceInfo) request.b) != null) {
                        jsonWriter.name("device_info");
                        jsonWriter.beginObject();
                        int osType;
                        // osType 1 omits the key. Subtracting 2 maps 2 to ordinal 0, written as
                        // UNKNOWN, and 3 to ordinal 1, written as ANDROID.
                        if ((osType = deviceInfo.osType) != 1) {
                            jsonWriter.name("os_type");

                            int ordinal = osType - 2;
                            if (ordinal != 0) {
                                if (ordinal == 1) {
                                    jsonWriter.value("ANDROID");
                                }
                            } else {
                                jsonWriter.value("UNKNOWN");
                            }
                        }

                        if ((s = (String) deviceInfo.model) != null) {
                            jsonWriter.name("model");
                            jsonWriter.value(s);
                        }

                        Integer apiLevel;
                        if ((apiLevel = (Integer) deviceInfo.apiLevel) != null) {
                            jsonWriter.name("android_api_level");
                            jsonWriter.value(apiLevel);
                        }

                        jsonWriter.endObject();
                    }

                    if ((s = (String) request.f) != null) {
                        jsonWriter.name("language_code");
                        jsonWriter.value(s);
                    }

                    Boolean underAgeOfConsent;
                    if ((underAgeOfConsent = (Boolean) request.c) != null) {
                        jsonWriter.name("tag_for_under_age_of_consent");
                        jsonWriter.value(underAgeOfConsent.booleanValue());
                    }

                    Map<String, String> m;
                    // request.d must not be null because isEmpty is called on it directly; an
                    // empty map omits stored_infos_map.
                    if (!(m = (Map<String, String>) request.d).isEmpty()) {
                        jsonWriter.name("stored_infos_map");
                        jsonWriter.beginObject();
                        Iterator entries = m.entrySet().iterator();
                        while (true) {
                            if (!entries.hasNext()) {
                                jsonWriter.endObject();
                                break;
                            }
                            Map.Entry entry = (Map.Entry) entries.next();
                            jsonWriter.name((String) entry.getKey());
                            jsonWriter.value((String) entry.getValue());
                        }
                    }

                    ScreenInfo screenInfo;
                    if ((screenInfo = (ScreenInfo) request.I) != null) {
                        jsonWriter.name("screen_info");
                        jsonWriter.beginObject();

                        Integer size;
                        if ((size = (Integer) screenInfo.width) != null) {
                            jsonWriter.name("width");
                            jsonWriter.value(size);
                        }

                        if ((size = (Integer) screenInfo.height) != null) {
                            jsonWriter.name("height");
                            jsonWriter.value(size);
                        }

                        Double density;
                        if ((density = (Double) screenInfo.density) != null) {
                            jsonWriter.name("density");
                            jsonWriter.value(density);
                        }

                        List<ScreenInset> insets;
                        // insets must not be null either, and an empty list omits screen_insets.
                        if (!(insets = (List<ScreenInset>) screenInfo.insets).isEmpty()) {
                            jsonWriter.name("screen_insets");
                            jsonWriter.beginArray();
                            Iterator screenInset = insets.iterator();
                            while (true) {
                                if (!screenInset.hasNext()) {
                                    jsonWriter.endArray();
                                    break;
                                }
                                ScreenInset inset = (ScreenInset) screenInset.next();
                                jsonWriter.beginObject();
                                Integer edge;
                                // Each inset object gets only the edges that are set, so an inset
                                // with no edges is written as an empty object.
                                if ((edge = inset.top) != null) {
                                    jsonWriter.name("top");
                                    jsonWriter.value(edge);
                                }

                                if ((edge = inset.left) != null) {
                                    jsonWriter.name("left");
                                    jsonWriter.value(edge);
                                }

                                if ((edge = inset.right) != null) {
                                    jsonWriter.name("right");
                                    jsonWriter.value(edge);
                                }

                                if ((edge = inset.bottom) != null) {
                                    jsonWriter.name("bottom");
                                    jsonWriter.value(edge);
                                }

                                jsonWriter.endObject();
                            }
                        }

                        jsonWriter.endObject();
                    }

                    b6 appInfo;
                    if ((appInfo = (b6) request.J) != null) {
                        jsonWriter.name("app_info");
                        jsonWriter.beginObject();

                        if ((s = (String) appInfo.b) != null) {
                            jsonWriter.name("package_name");
                            jsonWriter.value(s);
                        }

                        if ((s = (String) appInfo.c) != null) {
                            jsonWriter.name("publisher_display_name");
                            jsonWriter.value(s);
                        }

                        if ((s = (String) appInfo.d_2) != null) {
                            jsonWriter.name("version");
                            jsonWriter.value(s);
                        }

                        jsonWriter.endObject();
                    }

                    // Only whether request.K is present matters; the version written is the
                    // constant here, not a value from that object.
                    if ((SdkInfo) request.K != null) {
                        jsonWriter.name("sdk_info");
                        jsonWriter.beginObject();
                        jsonWriter.name("version");
                        jsonWriter.value("3.1.0");
                        jsonWriter.endObject();
                    }

                    List<DebugParam> debugParams;
                    // request.L must not be null; an empty list omits debug_params.
                    if (!(debugParams = (List<DebugParam>) request.L).isEmpty()) {
                        jsonWriter.name("debug_params");
                        jsonWriter.beginArray();
                        Iterator debugParamIter = debugParams.iterator();

                        while (true) {
                            if (!debugParamIter.hasNext()) {
                                jsonWriter.endArray();
                                break;
                            }

                            // Values are written by enum ordinal from 0 to 6, and a higher ordinal
                            // writes nothing, so that entry is simply missing from the array.
                            switch (((DebugParam) debugParamIter.next()).ordinal()) {
                                case 0:
                                    jsonWriter.value("DEBUG_PARAM_UNKNOWN");
                                    break;
                                case 1:
                                    jsonWriter.value("ALWAYS_SHOW");
                                    break;
                                case 2:
                                    jsonWriter.value("GEO_OVERRIDE_EEA");
                                    break;
                                case 3:
                                    jsonWriter.value("GEO_OVERRIDE_REGULATED_US_STATE");
                                    break;
                                case 4:
                                    jsonWriter.value("GEO_OVERRIDE_OTHER");
                                    break;
                                case 5:
                                    jsonWriter.value("GEO_OVERRIDE_NON_EEA");
                                    break;
                                case 6:
                                    jsonWriter.value("PREVIEWING_DEBUG_MESSAGES");
                                    break;
                                default:
                                    break;
                            }
                        }
                    }

                    jsonWriter.endObject();
                }
            }

            int responseCode = urlConnection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                // When the header is present, the response fields are parsed from its value and
                // the whole body is kept as text.
                String usingHeader = urlConnection.getHeaderField("x-ump-using-header");
                if (usingHeader != null) {
                    JsonReader headerReader = new JsonReader(new StringReader(usingHeader));
                    ConsentResponse consentForm = ConsentResponse.read(headerReader);
                    // The \A delimiter makes next() return the entire stream as one token.
                    consentForm.body = new Scanner(urlConnection.getInputStream()).useDelimiter("\\A").next();
                    return consentForm;
                }

                // Without the header, the JSON comes from the body instead.
                try (BufferedReader bufferedReader = new BufferedReader(
                        new InputStreamReader(urlConnection.getInputStream(), "UTF-8"))) {
                    // The first line precedes the JSON body and is skipped.
                    bufferedReader.readLine();

                    try (JsonReader jsonReader = new JsonReader(bufferedReader)) {
                        return ConsentResponse.read(jsonReader);
                    }
                }
            } else {
                // Every code other than 200, including other 2xx codes, reads the error stream
                // into the message and throws IOException, which the catch below wraps as code 2.
                String body = (new Scanner(urlConnection.getErrorStream())).useDelimiter("\\A").next();
                throw new IOException("Http error code - " + responseCode + ".\n" + body);
            }
        } catch (SocketTimeoutException timeout) {
            // SocketTimeoutException is an IOException, so this catch must come first to keep code
            // 4.
            throw new ConsentException(4, "The server timed out.", timeout);
        } catch (IOException ioError) {
            throw new ConsentException(2, "Error making request.", ioError);
        }
    }

    /**
     * Takes action and args from the query string, where either is null when absent. It hands them
     * to the dispatcher's executor instead of acting inline.
     */
    public void onConsentAction(String url) {
        Log.d("UserMessagingPlatform", "Receive consent action: " + url);
        Uri parsedUri = Uri.parse(url);
        String action = parsedUri.getQueryParameter("action");
        String args = parsedUri.getQueryParameter("args");
        // This instance is the first handler and the b6 held in masterKeyHolder is the second.
        ActionHandler[] handlers = new ActionHandler[]{this, ((b6) this.masterKeyHolder)};
        ActionDispatcher dispatcher = (ActionDispatcher) this.keysetStore;
        ActionRunnable actionTask = new ActionRunnable(action, args, handlers, 21);
        dispatcher.executor.execute(actionTask);
    }

    /**
     * requireNonNull fails fast when the handler slot is null, before any task can be queued. Each
     * call returns a new HandlerExecutor.
     */
    @Override
    public Executor getExecutor() {
        Handler handler = (Handler) this.handler;
        Objects.requireNonNull(handler);

        return new HandlerExecutor(handler, 2);
    }

    /**
     * Maps the action name to a code from 0 to 3. It returns true for each of the four known
     * names, even when nothing useful happened, and false for any other name.
     */
    @Override
    public boolean handleAction(String action, JSONObject args) {

        int actionType = -1;
        // A null action throws NullPointerException in this string switch.
        switch (action) {
            case "browser":
                actionType = 2;
                break;
            case "configure_app_assets":
                actionType = 3;
                break;
            case "dismiss":
                actionType = 1;
                break;
            case "load_complete":
                actionType = 0;
        }

        // The cast runs before the switch, so formState must be a ConsentFormController even for
        // browser, configure_app_assets and unknown actions.
        ConsentFormController formController = (ConsentFormController) this.formState;
        switch (actionType) {
            case 0:
                // getAndSet(null) delivers load completion at most once for each listener that is
                // set.
                LoadCompleteListener listener = (LoadCompleteListener) formController.loadCompleteListener.getAndSet(null);
                if (listener != null) {
                    listener.onLoadComplete(formController);
                }

                return true;
            case 1:
                // optString returns an empty string when status is missing, which falls into the
                // error branch.
                String status = args.optString("status");
                int statusType = -1;
                switch (status) {
                    case "personalized":
                        statusType = 0;
                        break;
                    case "CONSENT_SIGNAL_PERSONALIZED_ADS":
                        statusType = 1;
                        break;
                    case "non_personalized":
                        statusType = 2;
                        break;
                    case "CONSENT_SIGNAL_NON_PERSONALIZED_ADS":
                        statusType = 3;
                        break;
                    case "CONSENT_SIGNAL_SUFFICIENT":
                        statusType = 4;
                        break;
                    default:
                        break;
                }

                // All five accepted statuses close the form in exactly the same way.
                switch (statusType) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        Dialog dialog = formController.dialog;
                        if (dialog != null) {
                            dialog.dismiss();
                            formController.dialog = null;
                        }

                        // Clearing the activity and unregistering the lifecycle tracker leave the
                        // controller holding no activity reference.
                        formController.activityHolder.activity = null;
                        LifecycleTracker tracker = (LifecycleTracker) formController.lifecycleTracker.getAndSet(null);
                        if (tracker != null) {
                            tracker.host.application.unregisterActivityLifecycleCallbacks(tracker);
                        }

                        // Taking the callback with getAndSet(null) means dismissal is reported at
                        // most once. consent_status is written as 3 whichever of the five statuses
                        // arrived, but only when a callback was still waiting.
                        FormCallback callback = (FormCallback) formController.formCallback.getAndSet(null);
                        if (callback != null) {
                            formController.consentStore.preferences.edit().putInt("consent_status", 3).apply();
                            callback.onResult(null);
                        }

                        return true;
                    default:
                        // An unrecognised status tears the form down the same way, reports a code
                        // 1 error to the callback, and stores no status.
                        ConsentException error = new ConsentException(1, "We are getting something wrong with the webview.");
                        Dialog dismissDialog = formController.dialog;
                        if (dismissDialog != null) {
                            dismissDialog.dismiss();
                            formController.dialog = null;
                        }

                        formController.activityHolder.activity = null;
                        LifecycleTracker errorTracker = (LifecycleTracker) formController.lifecycleTracker.getAndSet(null);
                        if (errorTracker != null) {
                            errorTracker.host.application.unregisterActivityLifecycleCallbacks(errorTracker);
                        }

                        FormCallback errorCallback = (FormCallback) formController.formCallback.getAndSet(null);
                        if (errorCallback != null) {
                            errorCallback.onResult(error.toFormError());
                        }

                        return true;
                }
            case 2:
                String url = args.optString("url");
                // An empty url or a missing scheme is only logged; the intent is still built and
                // started.
                if (TextUtils.isEmpty(url)) {
                    Log.d("UserMessagingPlatform", "Action[" + action + "]: " + "empty url.");
                }

                Uri uri = Uri.parse(url);
                if (uri.getScheme() == null) {
                    Log.d("UserMessagingPlatform", "Action[" + action + "]: " + "empty scheme: " + url);
                }

                Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                try {
                    ActivityStarter activityStarter = (ActivityStarter) this.context;
                    activityStarter.startActivity(intent);
                } catch (ActivityNotFoundException notFound) {
                    Log.d("UserMessagingPlatform", "Action[" + action + "]: " + "can not open url: " + url, notFound);
                }

                return true;
            case 3:
                // The configure_app_assets work is queued on the background executor, and this
                // method returns without waiting for it.
                ConsentTask configureAppAssetsTask = new ConsentTask(this, 1);
                ((BackgroundExecutor) this.executor).execute(configureAppAssetsTask);
                return true;
            default:
                // Unknown action names are reported as not handled.
                return false;
        }

    }
}
