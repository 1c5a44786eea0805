package consent.ump;

import java.util.concurrent.Executor;

import org.json.JSONObject;

/** Takes a consent form action on its own executor; returns false for actions it doesn't know. */
public interface ActionHandler {
    /**
     * Returning false passes the action to the next handler, so an unknown action must not be
     * swallowed.
     */
    boolean handleAction(String action, JSONObject args);

    Executor getExecutor();
}
