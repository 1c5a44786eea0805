/*
 * Runs three jobs end to end under Robolectric and prints the results instead of asserting. First
 * it gets an app set id: ValueFactory(0).K runs an AppSetClient over a proxy to the
 * AppSetServiceStandIn binder and completes a TaskCompletionSource. Next it sends a consent
 * request to a local ConsentServer and prints both the parsed answer and the JSON sent. Last, it
 * reads a measurement setting, puts an override into the map behind c1_2.b, and reads the setting
 * again.
 */
package example;

import app.config.ValueFactory;
import appset.AppSetClient;
import appset.AppSetInfo;
import appset.AppSetServiceProxy;
import com.google.android.gms.appset.internal.AppSetServiceStandIn;
import com.google.android.gms.internal.ads.K7;
import com.google.android.gms.tasks.TaskCompletionSource;
import consent.ump.ConsentManager;
import consent.ump.DebugParam;
import device.DeviceInfo;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.ConsentServer;

/** Plays the host: starts the stand-ins, then runs a few jobs through the library and prints what came back. */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() throws Exception {
        TaskCompletionSource<AppSetInfo> source = new TaskCompletionSource<>();
        new ValueFactory(0).K(new AppSetClient(new AppSetServiceProxy(new AppSetServiceStandIn())), source);
        // getResult is called right away, so K must already have completed the task; an unfinished
        // task would make getResult throw.
        System.out.println("App set id: " + source.getTask().getResult().getId());

        try (ConsentServer server = new ConsentServer()) {
            System.setProperty("consent.server.url", server.url);
            K7 request = new K7();
            request.e = "ca-app-pub-0000000000000000~0000000000";
            request.f = "de";
            DeviceInfo device = new DeviceInfo();
            device.osType = 3;
            request.b = device;
            request.d = Collections.emptyMap();
            request.L = List.of(DebugParam.GEO_OVERRIDE_EEA);
            ConsentManager manager = new ConsentManager(RuntimeEnvironment.getApplication(), null, null, null, null, null, null, null);
            // values is the map parsed from the server's answer; lastRequest, printed next, is the
            // JSON body the manager sent.
            System.out.println("Consent answer: " + manager.fetchConsentForm(request).values);
            System.out.println("Consent request sent: " + server.lastRequest);
        }

        System.out.println("Max public events per day (default): " + ValueFactory.MAX_PUBLIC_EVENTS_PER_DAY.get());
        ((Map<String, Object>) com.google.android.gms.internal.measurement.c1_2.b.get())
                .put("measurement.upload.max_public_events_per_day", "1000");
        // The override is stored under the setting's full name as the string "1000". This second
        // read shows whether MAX_PUBLIC_EVENTS_PER_DAY picks it up.
        System.out.println("Max public events per day (override 1000): " + ValueFactory.MAX_PUBLIC_EVENTS_PER_DAY.get());
    }
}
