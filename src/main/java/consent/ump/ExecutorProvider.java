/*
 * A single enum instance that returns a new BackgroundExecutor on every get().
 */
package consent.ump;

import executors.BackgroundExecutor;

import providers.Provider;

public enum ExecutorProvider implements Provider {
    INSTANCE;

    @Override
    public Object get() {
        return new BackgroundExecutor();
    }
}
