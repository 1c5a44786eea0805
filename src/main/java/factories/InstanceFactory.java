package factories;

import android.app.Application;

import consent.ump.ConsentStore;

import providers.Provider;

/** Kind 22 gives its instance; kind 21 the consent store of the application its provider gives. */
public final class InstanceFactory implements Provider {
    private final Object value;
    private final int kind;

    public InstanceFactory(Object value, int kind) {
        this.value = value;
        this.kind = kind;
    }

    @Override
    public Object get() {
        // Kind 21 builds a new ConsentStore on every get(), and value must then be a Provider of
        // the Application. Any other kind returns value as is.
        return kind == 21 ? new ConsentStore((Application) ((Provider) value).get()) : value;
    }
}
