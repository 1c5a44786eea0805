// Stands in for the ads SDK's consent request: the fields fetchConsentForm writes as JSON.
package com.google.android.gms.internal.ads;

public class K7 {
    public Object b; // device info
    public Object c; // tag for under age of consent
    public Object d; // stored infos map
    public Object e; // app id
    public Object f; // language code
    public Object I; // screen info
    public Object J; // app info
    public Object K; // sdk info
    public Object L; // debug params
}
