// Stands in for the ads SDK's settings response: the parsed settings and the source code.
package com.google.android.gms.internal.ads;

import java.util.HashMap;
import java.util.Map;

public final class Bt {
    public final Map<String, Object> a = new HashMap<>();
    public int b;
}
