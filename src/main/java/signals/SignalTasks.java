package signals;

/** The two tasks that signal collection reads: context signals and diagnostics, each a Task of u4. */
public class SignalTasks {
    /**
     * Object-typed, so callers cast each field to its Task before reading it.
     */
    public Object contextTask;
    public Object diagnosticsTask;
}
