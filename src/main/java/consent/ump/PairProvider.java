/*
 * On every get(), asks the first provider and then the second, and returns both values as an
 * android.util.Pair.
 */
package consent.ump;

import android.util.Pair;

import providers.Provider;

/** The pair of its two providers' values. */
public final class PairProvider implements Provider {
    private final Provider first;
    private final Provider second;

    public PairProvider(Provider first, Provider second, int kind) {
        this.first = first;
        this.second = second;
    }

    @Override
    public Object get() {
        return Pair.create(first.get(), second.get());
    }
}
