package consent.ump;

import java.util.concurrent.Executor;

/** Where consent form actions are dispatched from. */
public final class ActionDispatcher {
    /**
     * Final and public: set once at construction and read directly by callers.
     */
    public final Executor executor;

    public ActionDispatcher(Executor executor) {
        this.executor = executor;
    }
}
