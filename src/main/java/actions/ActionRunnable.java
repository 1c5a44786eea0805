/*
 * Parses the action's JSON arguments once, then offers the parsed object to the handlers in array
 * order. A refused handler schedules the next one from inside its own executor task, so for one
 * action no two handlers run at the same time.
 */
package actions;

import android.util.Log;

import consent.ump.ActionHandler;

import org.json.JSONException;
import org.json.JSONObject;

/** Offers one consent form action to each handler in turn, on its executor, until one takes it. */
public final class ActionRunnable implements Runnable {
    private final String action;
    private final String args;
    private final ActionHandler[] handlers;

    public ActionRunnable(String action, String args, ActionHandler[] handlers, int kind) {
        this.action = action;
        this.args = args;
        this.handlers = handlers;
    }

    @Override
    public void run() {
        JSONObject parsed;
        try {
            // Null args count as an empty object. Args that fail to parse are logged and no
            // handler is tried.
            parsed = new JSONObject(args == null ? "{}" : args);
        } catch (JSONException e) {
            Log.d("UserMessagingPlatform", "Action[" + action + "]: wrong args: " + args, e);
            return;
        }
        offer(0, parsed);
    }

    private void offer(int index, JSONObject parsed) {
        if (index == handlers.length) {
            Log.d("UserMessagingPlatform", "No handler for action: " + action);
            return;
        }
        ActionHandler handler = handlers[index];
        handler.getExecutor().execute(() -> {
            if (!handler.handleAction(action, parsed)) {
                offer(index + 1, parsed);
            }
        });
    }
}
