package async;

/** Receives the outcome of an asynchronous operation: its value or its failure. */
public interface ResultCallback {
    void zzb(Object result);

    void o(Throwable t);
}
