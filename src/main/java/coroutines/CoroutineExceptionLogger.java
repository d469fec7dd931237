package coroutines;

import android.util.Log;

/** Last resort for an exception thrown by a dispatched task: it is logged, the dispatcher goes on. */
public final class CoroutineExceptionLogger {
    private CoroutineExceptionLogger() {
    }

    public static void handle(Object context, Throwable exception) {
        Log.e("Coroutines", "uncaught exception in " + context, exception);
    }
}
