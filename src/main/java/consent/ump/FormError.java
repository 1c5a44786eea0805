package consent.ump;

/** An error handed to a form callback. */
public class FormError {
    public final int code;
    public final String message;

    /**
     * message may be null when the source exception had none.
     */
    public FormError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
