package loader;

import com.google.common.util.concurrent.ListenableFuture;

/** Starts loading the item of the given size or index and hands back its future. */
public interface FutureLoader {
    /**
     * The future is raw-typed, so callers cast what it yields.
     */
    ListenableFuture load(int size);
}
