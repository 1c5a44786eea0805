package wrappers;

/** Carries an object (a Context) across to a client, which unwraps value. */
public final class ObjectWrapper {
    /**
     * Set once in the constructor and read directly by the client; it may be null.
     */
    public final Object value;

    public ObjectWrapper(Object value) {
        this.value = value;
    }
}
