/*
 * Computes a provider's value at most once, using double-checked locking on a volatile field. The
 * UNSET sentinel, not null, marks the empty state. So a null result is cached too, and the
 * provider is not called again.
 */
package consent.ump;

import providers.Provider;

/** Calls its provider once, on the first get(), and keeps the value. */
public final class LazyProvider implements Provider {
    private static final Object UNSET = new Object();
    private final Provider provider;
    private volatile Object value = UNSET;

    private LazyProvider(Provider provider) {
        this.provider = provider;
    }

    public static LazyProvider of(Provider provider) {
        return new LazyProvider(provider);
    }

    @Override
    public Object get() {
        Object result = value;
        if (result == UNSET) {
            synchronized (this) {
                result = value;
                if (result == UNSET) {
                    value = result = provider.get();
                }
            }
        }
        return result;
    }
}
