/*
 * Robolectric tests that run ConsentManager.fetchConsentForm against a local ConsentServer and
 * check both the JSON the server received and the parsed answer. setUp starts the server, points
 * the consent.server.url property at it and builds the manager. tearDown clears that property and
 * closes the server. The request helper builds a minimal K7. Each test sets further fields on it
 * and then compares server.lastRequest as a string, or reads values and body from the returned
 * ConsentResponse.
 */
package consent.ump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.android.gms.internal.ads.K7;
import com.google.android.gms.internal.measurement.b6;

import device.DeviceInfo;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import responses.ConsentResponse;
import screen.ScreenInfo;
import sdk.SdkInfo;
import standin.ConsentServer;

@RunWith(RobolectricTestRunner.class)
public class ConsentRequestTest {
    private ConsentServer server;
    private ConsentManager manager;

    @Before
    public void setUp() throws Exception {
        server = new ConsentServer();
        // headerAnswerKeepsWholeRawBody changes this property after the manager exists and still
        // gets a different answer, so the URL is picked up at fetch time. tearDown clears it so it
        // does not carry over to the next test.
        System.setProperty("consent.server.url", server.url);
        // Only the application context is given; the other seven arguments are null.
        manager = new ConsentManager(RuntimeEnvironment.getApplication(), null, null, null, null, null, null, null);
    }

    @After
    public void tearDown() {
        System.clearProperty("consent.server.url");
        server.close();
    }

    /**
     * Sets only the app id, an empty stored-infos map, an empty debug-param list and a DeviceInfo
     * carrying osType. Language, the under-age tag, screen, app and sdk info are left unset.
     */
    private static K7 request(String appId, int osType) {
        K7 request = new K7();
        request.e = appId;
        request.d = Collections.emptyMap();
        request.L = Collections.emptyList();
        DeviceInfo device = new DeviceInfo();
        device.osType = osType;
        request.b = device;
        return request;
    }

    @Test
    public void fullRequestReachesServerAndAnswerIsParsed() {
        K7 request = request("ca-app-pub-1~2", 3);
        ((DeviceInfo) request.b).model = "Pixel";
        ((DeviceInfo) request.b).apiLevel = 35;
        request.f = "de";
        request.c = true;
        request.d = Map.of("IABTCF_TCString", "CP1");
        ScreenInset notch = new ScreenInset();
        notch.top = 80;
        ScreenInset bars = new ScreenInset();
        bars.top = 1;
        bars.left = 2;
        bars.right = 3;
        bars.bottom = 4;
        ScreenInfo screen = new ScreenInfo();
        screen.width = 1080;
        screen.height = 2400;
        screen.density = 2.5;
        screen.insets = List.of(notch, bars);
        request.I = screen;
        b6 app = new b6(null, null, null, 0);
        app.b = "com.example.app";
        app.c = "Example";
        app.d_2 = "1.2";
        request.J = app;
        request.K = new SdkInfo();
        request.L = List.of(DebugParam.ALWAYS_SHOW, DebugParam.GEO_OVERRIDE_EEA);

        ConsentResponse response = manager.fetchConsentForm(request);

        // The comparison is on the exact string, so key order matters. osType 3 is written as
        // ANDROID and apiLevel as android_api_level. The notch inset, with only top set, is
        // written as {"top":80}. An SdkInfo with no fields set still reports version 3.1.0.
        assertEquals("{\"admob_app_id\":\"ca-app-pub-1~2\","
                + "\"device_info\":{\"os_type\":\"ANDROID\",\"model\":\"Pixel\",\"android_api_level\":35},"
                + "\"language_code\":\"de\",\"tag_for_under_age_of_consent\":true,"
                + "\"stored_infos_map\":{\"IABTCF_TCString\":\"CP1\"},"
                + "\"screen_info\":{\"width\":1080,\"height\":2400,\"density\":2.5,\"screen_insets\":"
                + "[{\"top\":80},{\"top\":1,\"left\":2,\"right\":3,\"bottom\":4}]},"
                + "\"app_info\":{\"package_name\":\"com.example.app\",\"publisher_display_name\":\"Example\",\"version\":\"1.2\"},"
                + "\"sdk_info\":{\"version\":\"3.1.0\"},"
                + "\"debug_params\":[\"ALWAYS_SHOW\",\"GEO_OVERRIDE_EEA\"]}", server.lastRequest);
        assertEquals("ca-app-pub-1~2", response.values.get("admob_app_id"));
        assertEquals("de", response.values.get("language_code"));
        // This answer says consent is required under GEO_OVERRIDE_EEA. The header test, using
        // GEO_OVERRIDE_NON_EEA, expects false. Without header mode the body stays null.
        assertEquals(true, response.values.get("consent_required"));
        assertNull(response.body);
    }

    @Test
    public void headerAnswerKeepsWholeRawBody() {
        // The ?header query makes the server answer in another form. The test expects the same
        // parsed values plus the whole HTML page, trailing newline included, in body.
        System.setProperty("consent.server.url", server.url + "?header");
        K7 request = request("ca-app-pub-1~2", 3);
        request.f = "fr";
        request.L = List.of(DebugParam.GEO_OVERRIDE_NON_EEA);

        ConsentResponse response = manager.fetchConsentForm(request);

        assertEquals("ca-app-pub-1~2", response.values.get("admob_app_id"));
        assertEquals(false, response.values.get("consent_required"));
        assertEquals("<!doctype html>\n<html lang=\"fr\"><body>Consent form for ca-app-pub-1~2</body></html>\n",
                response.body);
    }

    @Test
    public void osTypeNames() throws Exception {
        // os_type is mapped by number: 2 gives UNKNOWN, 3 gives ANDROID, and 1 removes the key
        // from device_info altogether.
        manager.fetchConsentForm(request("ca-app-pub-1~2", 2));
        assertEquals("UNKNOWN", new JSONObject(server.lastRequest).getJSONObject("device_info").get("os_type"));
        manager.fetchConsentForm(request("ca-app-pub-1~2", 3));
        assertEquals("ANDROID", new JSONObject(server.lastRequest).getJSONObject("device_info").get("os_type"));
        manager.fetchConsentForm(request("ca-app-pub-1~2", 1));
        assertFalse(new JSONObject(server.lastRequest).getJSONObject("device_info").has("os_type"));
    }

    @Test
    public void missingAppIdIsRequestError() {
        try {
            // With a null app id the server answers HTTP 400. The call throws ConsentException
            // with code 2, whose form error carries a generic message, while the cause's message
            // starts with the HTTP status.
            manager.fetchConsentForm(request(null, 3));
            fail();
        } catch (ConsentException e) {
            assertEquals(2, e.code);
            assertEquals("Error making request.", e.toFormError().message);
            assertTrue(e.getCause().getMessage().startsWith("Http error code - 400.\n"));
        }
    }
}
