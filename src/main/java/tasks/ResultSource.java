/*
 * Holds the single outcome of one remote call. The first trySetResult or trySetException wins,
 * later calls return false, and every access runs under the object's monitor.
 */
package tasks;

/** The outcome of one remote call, set once: a result or an exception. */
public class ResultSource {
    private boolean complete;
    private Object result;
    private Exception exception;

    public synchronized boolean trySetResult(Object value) {
        // Once the source is complete, a late second callback cannot overwrite the first outcome.
        if (complete) return false;
        complete = true;
        result = value;
        return true;
    }

    public synchronized boolean trySetException(Exception e) {
        if (complete) return false;
        complete = true;
        exception = e;
        return true;
    }

    public synchronized boolean isComplete() {
        return complete;
    }

    public synchronized Object getResult() {
        return result;
    }

    public synchronized Exception getException() {
        return exception;
    }
}
