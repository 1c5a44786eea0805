/*
 * The single Services instance holds the ExceptionReporter. report logs at error level, then
 * stores the tag and throwable under the reporter's lock. The fields are volatile, so readers see
 * the latest values without locking.
 */
package runtime;

import android.util.Log;

/** Process-wide services. */
public final class Services {
    public static final Services instance = new Services();

    public final ExceptionReporter exceptionReporter = new ExceptionReporter();

    /** Logs each reported failure and keeps the last one. */
    public static final class ExceptionReporter {
        public volatile String lastTag;
        public volatile Throwable lastThrowable;

        public synchronized void report(String tag, Throwable t) {
            Log.e(tag, "Reported exception", t);
            lastTag = tag;
            lastThrowable = t;
        }
    }
}
