// Stands in for the ads SDK's store task (kind 25): stores an entry with the worker when run.
package com.google.android.gms.internal.ads;

public final class cc implements Runnable {
    public final int a;
    private final Zm worker;
    private final Q3_2 entry;

    public cc(int kind, Zm worker, Q3_2 entry) {
        this.a = kind;
        this.worker = worker;
        this.entry = entry;
    }

    @Override
    public void run() {
        worker.c.add(entry);
    }
}
