// Stands in for the ads SDK's context signals helper: version, app id and services version.
package com.google.android.gms.internal.ads;

public class at {
    public Object a;
    public Object b;
    public Object c;
}
