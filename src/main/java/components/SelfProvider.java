package components;

import providers.Provider;

/** Gives the object it was made with. */
public final class SelfProvider implements Provider {
    private final Object value;

    /**
     * kind is accepted but not kept; every get() returns the same object.
     */
    public SelfProvider(Object value, int kind) {
        this.value = value;
    }

    @Override
    public Object get() {
        return value;
    }
}
