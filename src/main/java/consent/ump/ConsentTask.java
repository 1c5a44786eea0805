/*
 * Reads the application's label and icon through its package manager and stores them on the
 * manager's form state. That form state must be a ConsentFormController, or the cast throws
 * ClassCastException.
 */
package consent.ump;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/** configure_app_assets: keeps the app's label and icon on the form controller for the form. */
public final class ConsentTask implements Runnable {
    private final ConsentManager manager;

    public ConsentTask(ConsentManager manager, int kind) {
        this.manager = manager;
    }

    @Override
    public void run() {
        ConsentFormController form = (ConsentFormController) manager.formState;
        PackageManager packageManager = form.activityHolder.application.getPackageManager();
        ApplicationInfo info = form.activityHolder.application.getApplicationInfo();
        // Both fields are volatile, so threads that later show the form see these values.
        form.appLabel = packageManager.getApplicationLabel(info);
        form.appIcon = packageManager.getApplicationIcon(info);
    }
}
