/*
 * Writes push statistics messages to logcat under the tag XMPush: plain messages at debug level,
 * throwables at warning or error level.
 */
package app.log;

import android.util.Log;

/** Push stats log lines. */
public final class Logger {
    private static final String TAG = "XMPush";

    private Logger() {}

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void logThrowable(Throwable t) {
        Log.w(TAG, t);
    }

    public static void logError(String message, Throwable t) {
        Log.e(TAG, message, t);
    }
}
