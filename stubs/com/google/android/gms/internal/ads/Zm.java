// Stands in for the ads SDK's ping store worker: runs tasks on its executor and holds stored entries.
package com.google.android.gms.internal.ads;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

public final class Zm {
    public final Executor a;
    public final List<Q3_2> c = Collections.synchronizedList(new ArrayList<>());

    public Zm(Executor executor) {
        this.a = executor;
    }

    public void b(Runnable task) {
        a.execute(task);
    }
}
