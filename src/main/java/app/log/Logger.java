package app.log;

import android.util.Log;

/** Push client log. */
public final class Logger {
    private static final String TAG = "PushLog";

    private Logger() {
    }

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void logThrowable(Throwable t) {
        Log.w(TAG, String.valueOf(t), t);
    }

    public static void logError(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }
}
