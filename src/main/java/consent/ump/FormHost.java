package consent.ump;

import android.app.Activity;
import android.app.Application;

/** The application a form lives in and the activity it is shown over. */
public final class FormHost {
    public final Application application;
    /**
     * Not final: LifecycleTracker clears it to null when this activity is destroyed.
     */
    public Activity activity;

    public FormHost(Application application) {
        this.application = application;
    }
}
