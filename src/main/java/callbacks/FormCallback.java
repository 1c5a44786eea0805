package callbacks;

import consent.ump.FormError;

/** Told how a consent form ended: null on success, else the error. */
public interface FormCallback {
    /**
     * error is null on success, so implementations must check it before use.
     */
    void onResult(FormError error);
}
