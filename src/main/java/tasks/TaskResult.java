package tasks;

/** Outcome of a task: a result or an exception, read under its lock. */
public class TaskResult {
    public final Object lock = new Object();
    public Object result;
    public Exception exception;

    public Object getResult() {
        synchronized (lock) {
            if (exception != null) {
                throw new IllegalStateException("task failed", exception);
            }
            return result;
        }
    }
}
