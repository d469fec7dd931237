package logging;

import android.util.Log;

/** Log lines built from a fixed prefix and one value. */
public final class LogUtil {

    private LogUtil() {
    }

    public static void logConcat(String prefix, String value, String tag) {
        Log.d(tag, prefix + value);
    }
}
