package consent.ump;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import callbacks.FormCallback;

import com.google.android.gms.internal.measurement.b6;

import executors.BackgroundExecutor;

import handlers.HandlerExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import providers.Provider;

@RunWith(RobolectricTestRunner.class)
public class ConsentActionsTest {
    private Application app;
    private BackgroundExecutor background;
    private ConsentFormController form;
    private ConsentManager manager;
    private final List<FormError> results = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Handler main = new Handler(Looper.getMainLooper());
        background = new BackgroundExecutor();
        form = new ConsentFormController(app, new ConsentStore(app));
        // The manager gets the real form controller, so the effects of each action can be read
        // from form and its consent store.
        manager = new ConsentManager(null, new ActivityStarter(app), main, background,
                new ActionDispatcher(new HandlerExecutor(main, 0)), new b6(null, null, null, 0), form, null);
    }

    /**
     * Queues a latch behind whatever the action put on the background executor and waits up to ten
     * seconds. The assertions then see that work finished, as long as the executor runs tasks in
     * order.
     */
    private void act(String action, String args) throws InterruptedException {
        send(action, args);
        CountDownLatch drained = new CountDownLatch(1);
        background.execute(drained::countDown);
        assertTrue(drained.await(10, TimeUnit.SECONDS));
    }

    private void send(String action, String args) {
        // Args are URI-encoded JSON; when args is null, no args parameter is added.
        manager.onConsentAction("consent://action?action=" + action
                + (args == null ? "" : "&args=" + android.net.Uri.encode(args)));
        // Idling the main looper runs what the action posted to the main Handler.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private LifecycleTracker showForm() {
        // Supplies what a shown form would have: a dialog, a host activity, a registered lifecycle
        // tracker, and a callback that adds each reported FormError (null on success) to results.
        form.dialog = new Dialog(app);
        form.activityHolder.activity = Robolectric.buildActivity(Activity.class).get();
        LifecycleTracker tracker = new LifecycleTracker(form.activityHolder);
        app.registerActivityLifecycleCallbacks(tracker);
        form.lifecycleTracker.set(tracker);
        form.formCallback.set((FormCallback) results::add);
        return tracker;
    }

    @Test
    public void getInstanceBuildsOneComponent() {
        // Clearing the static instance makes getInstance build a fresh graph; a second call from a
        // different context returns the same manager.
        ConsentManager.instance = null;
        ConsentManager first = ConsentManager.getInstance(app);
        Activity other = Robolectric.buildActivity(Activity.class).get();
        assertSame(first, ConsentManager.getInstance(other));
        // The form-state provider returns the same controller each time, and that controller's
        // consent store is what the handler provider returns.
        ConsentFormController controller = (ConsentFormController) ((Provider) first.formState).get();
        assertSame(((Provider) first.handler).get(), controller.consentStore);
        assertSame(controller, ((Provider) first.formState).get());
    }

    @Test
    public void dismissWithKnownStatus() throws Exception {
        LifecycleTracker tracker = showForm();
        Dialog dialog = form.dialog;
        // Dismissing with status personalized closes and clears the dialog, drops the activity,
        // unregisters the tracker, stores consent_status 3 and reports null to the callback once.
        act("dismiss", "{\"status\":\"personalized\"}");
        assertTrue(shadowOf(dialog).hasBeenDismissed());
        assertNull(form.dialog);
        assertNull(form.activityHolder.activity);
        assertFalse(((List<?>) ReflectionHelpers.getField(app, "mActivityLifecycleCallbacks")).contains(tracker));
        assertEquals(3, form.consentStore.preferences.getInt("consent_status", 0));
        assertEquals(1, results.size());
        assertNull(results.get(0));

        // With the form already torn down, a second dismiss writes no status and adds no result.
        form.consentStore.preferences.edit().clear().commit();
        act("dismiss", "{\"status\":\"personalized\"}");
        assertFalse(form.consentStore.preferences.contains("consent_status"));
        assertEquals(1, results.size());
    }

    @Test
    public void dismissWithUnknownStatusReportsError() throws Exception {
        showForm();
        // An unrecognized status reports a FormError with code 1 and leaves consent_status unset.
        act("dismiss", "{\"status\":\"maybe\"}");
        assertEquals(1, results.size());
        assertEquals(1, results.get(0).code);
        assertFalse(form.consentStore.preferences.contains("consent_status"));
    }

    @Test
    public void loadCompleteFiresOnce() throws Exception {
        List<ConsentFormController> loaded = new ArrayList<>();
        form.loadCompleteListener.set((LoadCompleteListener) loaded::add);
        // Only the first load_complete reaches the listener; the second is ignored.
        act("load_complete", null);
        act("load_complete", null);
        assertEquals(List.of(form), loaded);
    }

    @Test
    public void browserOpensUrl() throws Exception {
        // browser starts an ACTION_VIEW intent for the url given in args.
        act("browser", "{\"url\":\"https://example.com/privacy\"}");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/privacy", intent.getDataString());

        // Without a url, an ACTION_VIEW intent is still started, and a message ending in "empty
        // url." is logged.
        act("browser", "{}");
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
        assertTrue(ShadowLog.getLogsForTag("UserMessagingPlatform").stream()
                .anyMatch(log -> log.msg.endsWith("empty url.")));
    }

    @Test
    public void configureAppAssetsRunsInBackground() throws Exception {
        CountDownLatch gate = new CountDownLatch(1);
        // Blocks the background executor until the gate opens, so configure_app_assets cannot run
        // yet and appLabel stays null.
        background.execute(() -> {
            try {
                gate.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        send("configure_app_assets", null);
        assertNull(form.appLabel);
        gate.countDown();
        // After the gate opens, act waits for the background work, by which time the label and
        // icon have been set from the package manager.
        act("load_complete", null);
        assertEquals(app.getPackageManager().getApplicationLabel(app.getApplicationInfo()), form.appLabel);
        assertNotNull(form.appIcon);
    }

    @Test
    public void unknownActionIsTakenByNoHandler() throws Exception {
        // handleAction returns false for resize, and when resize arrives as a URI, a message says
        // no handler took it.
        assertFalse(manager.handleAction("resize", new JSONObject()));
        act("resize", null);
        assertTrue(ShadowLog.getLogsForTag("UserMessagingPlatform").stream()
                .anyMatch(log -> log.msg.equals("No handler for action: resize")));
    }

    @Test(expected = NullPointerException.class)
    public void getExecutorWithoutHandler() {
        // getExecutor on a manager built only from nulls throws NullPointerException.
        new ConsentManager(null, null, null, null, null, null, null, null).getExecutor();
    }
}
