/*
 * Clears the host's activity when that same activity is destroyed, so the form keeps no reference
 * to a dead activity. Every other lifecycle event does nothing.
 */
package consent.ump;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** Forgets the form's activity once that activity is destroyed. */
public final class LifecycleTracker implements Application.ActivityLifecycleCallbacks {
    public final FormHost host;

    public LifecycleTracker(FormHost host) {
        this.host = host;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Compares by identity. Destroying any other activity leaves the host's activity in place.
        if (host.activity == activity) {
            host.activity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle state) {}

    @Override
    public void onActivityStarted(Activity activity) {}

    @Override
    public void onActivityResumed(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle state) {}
}
