// Stands in for the ads SDK's request timings (tcq, tpq, tcv, tpv, tchv, tphv, tcc, tpc).
package com.google.android.gms.internal.ads;

public class w_2 {
    public Object a;
    public Object b;
    public Object c;
    public Object d;
    public Object e;
    public Object f;
    public Object g;
    public Object h;
}
