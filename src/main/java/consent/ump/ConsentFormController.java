/*
 * Holds the changeable state of one consent form. The three listener slots are AtomicReferences,
 * so each can be set or swapped atomically. The app label and icon are volatile, so a write on one
 * thread is seen by readers on other threads. The host is built from the application when the
 * controller is created.
 */
package consent.ump;

import android.app.Application;
import android.app.Dialog;

import java.util.concurrent.atomic.AtomicReference;

/** The state of one consent form: its dialog, host, pending listeners and the app's assets. */
public final class ConsentFormController {
    public final AtomicReference<Object> loadCompleteListener = new AtomicReference<>();
    public final AtomicReference<Object> formCallback = new AtomicReference<>();
    public final AtomicReference<Object> lifecycleTracker = new AtomicReference<>();
    public final FormHost activityHolder;
    public final ConsentStore consentStore;
    public Dialog dialog;
    public volatile CharSequence appLabel;
    public volatile Object appIcon;

    public ConsentFormController(Application application, ConsentStore consentStore) {
        activityHolder = new FormHost(application);
        this.consentStore = consentStore;
    }
}
