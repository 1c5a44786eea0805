package consent.ump;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

/** Starts activities from any context, in a new task when the context is no activity. */
public final class ActivityStarter extends ContextWrapper {
    public ActivityStarter(Context base) {
        super(base);
    }

    @Override
    public void startActivity(Intent intent) {
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK. The flag is added to the caller's own intent.
        if (!(getBaseContext() instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        super.startActivity(intent);
    }
}
