// Stands in for the ads SDK's signal info: the values a context or diagnostics task yields.
package com.google.android.gms.internal.ads;

public class u4 {
    private final Object u0;
    private final Object t0;
    private final int i0;
    private final boolean f0;
    private final Attestation s0;

    public u4(Object u0, Object t0, int i0, boolean f0, Attestation s0) {
        this.u0 = u0;
        this.t0 = t0;
        this.i0 = i0;
        this.f0 = f0;
        this.s0 = s0;
    }

    public Object u0() {
        return u0;
    }

    public Object t0() {
        return t0;
    }

    public int i0() {
        return i0;
    }

    public boolean f0() {
        return f0;
    }

    public Attestation s0() {
        return s0;
    }

    /** The attestation part: its timestamp, token and key id. */
    public static class Attestation {
        private final long w;
        private final Object y;
        private final Object z;

        public Attestation(long w, Object y, Object z) {
            this.w = w;
            this.y = y;
            this.z = z;
        }

        public long w() {
            return w;
        }

        public Object y() {
            return y;
        }

        public Object z() {
            return z;
        }
    }
}
