package logging;

import android.util.Log;

/** Push SDK log. */
public final class Logger {
    private static final String TAG = "PushLog";

    private Logger() {
    }

    public static void error(Throwable t) {
        Log.e(TAG, String.valueOf(t), t);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    public static void logThrowable(Throwable t) {
        Log.w(TAG, String.valueOf(t), t);
    }
}
