package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Base64;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.google.android.gms.internal.measurement.c1_2;
import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar;

import completion.Completer;
import mobileads.MobileAdsState;
import mobileads.SettingsClient;
import modules.ModuleLoader;
import modules.Selection;
import providers.Defaults;
import providers.Holder;
import providers.Sources;
import requests.Request;
import standin.AdsSettingsClient;
import standin.WebViewGlue;
import wrappers.ObjectWrapper;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ValueFactoryTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shared kind-0 factory for the instance-method tests; the tests for kinds 19 and 20 build
     * their own.
     */
    private final ValueFactory factory = new ValueFactory(0);

    /**
     * Meta-data with versions for two module keys. The test uses it locally as (3, 5) and remotely
     * as (5, 5).
     */
    private static Bundle versions(int a, int b) {
        Bundle bundle = new Bundle();
        bundle.putInt("mod.a", a);
        bundle.putInt("mod.b", b);
        return bundle;
    }

    @Test
    public void resolveModuleVersionComparesMetaData() {
        // With no meta-data on either side yet, the selection is 0.
        assertEquals(0, factory.resolveModuleVersion(app, "mod.a", factory).getSelection());
        // Writes straight into the shadow's package info, so the local versions become mod.a=3 and
        // mod.b=5.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = versions(3, 5);
        // A second installed package under ModuleLoader.MODULE_PACKAGE supplies the remote
        // versions, mod.a=5 and mod.b=5.
        PackageInfo remote = new PackageInfo();
        remote.packageName = ModuleLoader.MODULE_PACKAGE;
        remote.applicationInfo = new ApplicationInfo();
        remote.applicationInfo.packageName = remote.packageName;
        remote.applicationInfo.metaData = versions(5, 5);
        shadowOf(app.getPackageManager()).installPackage(remote);

        // For mod.a the remote 5 is newer than the local 3, so the selection is 1. For mod.b both
        // are 5 and the selection is -1. A key absent on both sides gives 0.
        Selection newer = factory.resolveModuleVersion(app, "mod.a", factory);
        assertEquals(3, newer.getLocalVersion());
        assertEquals(5, newer.getRemoteVersion());
        assertEquals(1, newer.getSelection());
        assertEquals(-1, factory.resolveModuleVersion(app, "mod.b", factory).getSelection());
        assertEquals(0, factory.resolveModuleVersion(app, "mod.none", factory).getSelection());
    }

    @Test
    public void serializeListDecodesBack() throws Exception {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < 40; i++) {
            list.add("item " + i);
        }
        // Forty strings make the encoded form long enough to span several Base64 lines, so the
        // newline check shows that the output wraps.
        String encoded = factory.serializeList(list);
        assertTrue(encoded.contains("\n"));
        // Base64 decoding followed by Java object deserialization must give back an equal list.
        try (ObjectInputStream in = new ObjectInputStream(
                new ByteArrayInputStream(Base64.decode(encoded, Base64.DEFAULT)))) {
            assertEquals(list, in.readObject());
        }
    }

    @Test
    public void fetchRegistrarInstanceBuildsConnectorFromContainer() {
        // The lookup answers only Context.class, with the application, and returns null for any
        // other type; the connector must hold that same context.
        Object connector = factory.fetchRegistrarInstance(type -> type == Context.class ? app : null);
        assertSame(app, ((AnalyticsConnectorRegistrar.Connector) connector).context);
    }

    @SuppressWarnings("unchecked")
    @Test
    public void getByTag() {
        // Entries put into this live override map change what the flag constants return, so the
        // finally block removes both keys again.
        Map<String, Object> overrides = (Map<String, Object>) c1_2.b.get();
        String apps = "measurement.sgtm.service_upload_apps_list";
        String events = "measurement.upload.max_public_events_per_day";
        try {
            // Without overrides, both string flags return their defaults.
            assertEquals("", ValueFactory.SGTM_UPLOAD_APPS_LIST.get());
            assertEquals("", ValueFactory.DEFAULT.get());
            overrides.put(apps, "a,b");
            assertEquals("a,b", ValueFactory.SGTM_UPLOAD_APPS_LIST.get());
            // The override is the long 2^32 + 7 = 4294967303. The int flag reads 7, which shows
            // the value is narrowed to its low 32 bits.
            overrides.put(events, (1L << 32) + 7);
            assertEquals(7, ValueFactory.MAX_PUBLIC_EVENTS_PER_DAY.get());
        } finally {
            overrides.remove(apps);
            overrides.remove(events);
        }
        // Kind 19 produces a Defaults instance.
        assertTrue(new ValueFactory(19).get() instanceof Defaults);
        try {
            // Kind 20 wraps the current Sources.value in a Holder. When Sources.value is null it
            // throws NullPointerException instead, and the finally block clears the static.
            Sources.value = "source";
            assertEquals("source", ((Holder) new ValueFactory(20).get()).value);
            Sources.value = null;
            assertThrows(NullPointerException.class, () -> new ValueFactory(20).get());
        } finally {
            Sources.value = null;
        }
    }

    @Test
    public void completeWithNullCompletes() {
        Completer completer = new Completer();
        // The completer must end up done with a null value rather than stay pending.
        factory.completeWithNull(new Request(), completer);
        assertTrue(completer.isDone());
        assertNull(completer.getValue());
    }

    @Test
    public void createBufferPoolClampsSize() {
        // Requested sizes are clamped to the range 4096 to 1048576: 1 rises to 4096, 10000 stays
        // as it is, and 2000000 drops to 1048576.
        assertEquals(4096, ValueFactory.createBufferPool(1).getBufferSize());
        assertEquals(10000, ValueFactory.createBufferPool(10000).getBufferSize());
        assertEquals(1048576, ValueFactory.createBufferPool(2000000).getBufferSize());
    }

    @Test
    public void adsSettingsReachClient() {
        // MobileAdsState is a single shared instance, so its client is reset to null in finally
        // and no other test sees a leftover client.
        MobileAdsState state = MobileAdsState.getInstance();
        try {
            // With no client set, each call throws IllegalStateException with the exact message
            // checked.
            state.client = null;
            assertEquals("MobileAds.initialize() must be called prior to opening debug menu.",
                    assertThrows(IllegalStateException.class, () -> ValueFactory.openDebugMenu(app, "unit")).getMessage());
            assertEquals("MobileAds.initialize() must be called prior to setting app muted state.",
                    assertThrows(IllegalStateException.class, () -> ValueFactory.setAppMuted(true)).getMessage());

            // A recording client confirms that both helpers pass on their arguments, with the
            // context reaching the client as the application itself.
            AdsSettingsClient client = new AdsSettingsClient();
            state.client = client;
            ValueFactory.setAppMuted(true);
            ValueFactory.openDebugMenu(app, "unit-1");
            assertTrue(client.muted);
            assertSame(app, client.debugMenuContext);
            assertEquals("unit-1", client.debugMenuAdUnit);

            // Both calls on this client throw RemoteException. The helpers catch each one and log
            // it under the Ads tag, so two log entries appear and nothing reaches the test.
            state.client = new SettingsClient() {
                @Override
                public void openDebugMenu(ObjectWrapper context, String adUnitId) throws RemoteException {
                    throw new RemoteException("gone");
                }

                @Override
                public void setAppMuted(boolean muted) throws RemoteException {
                    throw new RemoteException("gone");
                }
            };
            ValueFactory.openDebugMenu(app, "unit-2");
            ValueFactory.setAppMuted(false);
            assertEquals(2, ShadowLog.getLogsForTag("Ads").size());
        } finally {
            state.client = null;
        }
    }

    @Test
    public void setWebSettingsFlagGoesThroughGlue() {
        // A real WebView's settings object; WebViewGlue.FLAGS records what the glue layer received
        // for it.
        WebSettings settings = new WebView(app).getSettings();
        ValueFactory.setWebSettingsFlag(settings, true);
        assertEquals(Boolean.TRUE, WebViewGlue.FLAGS.get(settings));
        // Without WEB_SETTINGS_FLAG among the supported features, the call throws
        // UnsupportedOperationException and the recorded flag stays TRUE. The feature is added
        // back afterwards.
        WebViewGlue.FEATURES.remove("WEB_SETTINGS_FLAG");
        try {
            assertThrows(UnsupportedOperationException.class, () -> ValueFactory.setWebSettingsFlag(settings, false));
        } finally {
            WebViewGlue.FEATURES.add("WEB_SETTINGS_FLAG");
        }
        assertEquals(Boolean.TRUE, WebViewGlue.FLAGS.get(settings));
    }
}
