/*
 * Logs a warning with the caller's tag and message to logcat.
 */
package app.util;

import android.util.Log;

/** Tagged warnings. */
public final class Logger {
    private Logger() {}

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }
}
