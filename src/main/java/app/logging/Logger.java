/*
 * Writes push messages to logcat under the fixed tag XMPush. The caller's tag never becomes the
 * log tag and is folded into the message text instead.
 */
package app.logging;

import android.util.Log;

/** Push-side log lines (tag "XMPush"). */
public final class Logger {
    private static final String TAG = "XMPush";

    private Logger() {}

    public static void logInfo(String message) {
        Log.i(TAG, message);
    }

    public static void logWarning(String message) {
        Log.w(TAG, message);
    }

    public static void logError(String tag, String message) {
        // For example, tag "Reg" and message "fail" log as "Reg: fail", while logTagged would give
        // "[Reg] fail".
        Log.e(TAG, tag + ": " + message);
    }

    public static void logTagged(String tag, String message) {
        Log.i(TAG, "[" + tag + "] " + message);
    }
}
