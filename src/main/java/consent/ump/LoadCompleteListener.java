/*
 * Receives a ConsentFormController through its single onLoadComplete callback.
 */
package consent.ump;

public interface LoadCompleteListener {
    void onLoadComplete(ConsentFormController form);
}
