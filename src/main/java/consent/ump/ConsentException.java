package consent.ump;

/** A failed consent step with its error code (2 request error, 4 timeout, 1 web view). */
public class ConsentException extends RuntimeException {
    public final int code;

    public ConsentException(int code, String message) {
        super(message);
        this.code = code;
    }

    public ConsentException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    /**
     * The form error keeps the code and the exception's message but drops the cause.
     */
    public FormError toFormError() {
        return new FormError(code, getMessage());
    }
}
