package consent.ump;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/** Where the consent state is kept: the application's default preferences. */
public final class ConsentStore {
    public final SharedPreferences preferences;

    public ConsentStore(Application application) {
        // Uses the default preferences file, so keys here share a namespace with the app's own
        // default preferences.
        preferences = PreferenceManager.getDefaultSharedPreferences(application);
    }
}
