package app.ads;

import android.util.Log;

/** Holds the push stats' logger. */
public final class LogHolder {
    private LogHolder() {
    }

    public static final class Logger {
        private static final String TAG = "PushStats";

        private Logger() {
        }

        /** Logs the message in sb followed by the exception. */
        public static void logException(Exception e, StringBuilder sb) {
            Log.w(TAG, sb.append(e).toString(), e);
        }

        public static void logError(Exception e, StringBuilder sb) {
            Log.e(TAG, sb.append(e).toString(), e);
        }
    }
}
