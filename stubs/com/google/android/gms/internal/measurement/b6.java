// Stands in for an outside obfuscated class: a provider by kind (10: the consent form controller), app info and a fallback action handler.
package com.google.android.gms.internal.measurement;

import android.app.Application;

import consent.ump.ActionHandler;
import consent.ump.ConsentFormController;
import consent.ump.ConsentStore;

import java.util.concurrent.Executor;

import modules.ConsentModule;

import org.json.JSONObject;

import providers.Provider;

public final class b6 implements Provider, ActionHandler {
    public Object b, c, d_2;
    private final int kind;

    public b6(Object b, Object c, Object d, int kind) {
        this.b = b;
        this.c = c;
        this.d_2 = d;
        this.kind = kind;
    }

    /** Kind 10: the form controller over the store that b provides, in the module's application. */
    @Override
    public Object get() {
        if (kind != 10) {
            throw new UnsupportedOperationException("b6 kind " + kind + " provides nothing");
        }
        Application application = (Application) ((ConsentModule) c).applicationProvider.get();
        return new ConsentFormController(application, (ConsentStore) ((Provider) b).get());
    }

    /** Takes none of the consent form's actions. */
    @Override
    public boolean handleAction(String action, JSONObject args) {
        return false;
    }

    @Override
    public Executor getExecutor() {
        return Runnable::run;
    }
}
