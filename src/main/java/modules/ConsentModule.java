package modules;

import providers.Provider;

/** The providers the consent component is built from. */
public final class ConsentModule {
    /**
     * Plain mutable fields: each must be set before the component reads it.
     */
    public Provider applicationProvider;
    public Provider executorProvider;
    public Provider storeProvider;
    public Provider componentProvider;
    public Provider pairProvider;
    public Provider measurementProvider;
    public Provider defaultProvider;
}
