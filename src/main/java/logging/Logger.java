/*
 * Writes push client log lines to the Android log under the single tag XMPush, with one static
 * method per priority; two of the methods also log a throwable's stack trace.
 */
package logging;

import android.util.Log;

/** Push client log lines. */
public final class Logger {
    private static final String TAG = "XMPush";

    private Logger() {}

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }

    /**
     * The message is the throwable's toString, followed by its stack trace.
     */
    public static void error(Throwable t) {
        Log.e(TAG, String.valueOf(t), t);
    }

    public static void logThrowable(Throwable t) {
        Log.w(TAG, t);
    }
}
