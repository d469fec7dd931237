package applog;

import android.util.Log;

/** Warnings with a short tag and a cause. */
public final class PushLog {
    private PushLog() {}

    public static void warn(String tag, String message, Throwable t) {
        Log.w(tag, message, t);
    }
}
