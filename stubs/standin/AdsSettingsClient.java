// Stand-in for the ads service's settings client: unwraps the context and keeps the mute state and
// the last ad unit whose debug menu it opened.
package standin;

import android.content.Context;

import mobileads.SettingsClient;
import wrappers.ObjectWrapper;

public final class AdsSettingsClient implements SettingsClient {
    public boolean muted;
    public Context debugMenuContext;
    public String debugMenuAdUnit;

    @Override
    public synchronized void openDebugMenu(ObjectWrapper context, String adUnitId) {
        debugMenuContext = (Context) context.value;
        debugMenuAdUnit = adUnitId;
    }

    @Override
    public synchronized void setAppMuted(boolean muted) {
        this.muted = muted;
    }
}
