// Stand-in for the WebView provider's support-library glue: lists its features, converts a
// WebSettings into an InvocationHandler and keeps the flag set on each WebSettings.
package standin;

import android.webkit.WebSettings;

import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public final class WebViewGlue {
    public static final Set<String> FEATURES = new CopyOnWriteArraySet<>(Collections.singleton("WEB_SETTINGS_FLAG"));
    public static final Map<WebSettings, Boolean> FLAGS = Collections.synchronizedMap(new WeakHashMap<>());

    public String[] getSupportedFeatures() {
        return FEATURES.toArray(new String[0]);
    }

    public WebkitToCompatConverterBoundaryInterface getWebkitToCompatConverter() {
        return settings -> (proxy, method, args) -> {
            // Only setFlag works in this stub; the provider's handler answers every settings
            // method.
            if (!method.getName().equals("setFlag")) {
                throw new UnsupportedOperationException(method.getName());
            }
            FLAGS.put(settings, (Boolean) args[0]);
            return null;
        };
    }
}
