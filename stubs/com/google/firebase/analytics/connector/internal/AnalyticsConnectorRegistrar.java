// Stand-in for the analytics connector registrar: builds the connector from the container's Context.
package com.google.firebase.analytics.connector.internal;

import android.content.Context;

import components.ComponentContainer;

public final class AnalyticsConnectorRegistrar {
    public static Connector zza(ComponentContainer container) {
        return new Connector((Context) container.get(Context.class));
    }

    public static final class Connector {
        public final Context context;

        Connector(Context context) {
            this.context = context;
        }
    }
}
