package android.support.v4.media;

import android.util.Log;

/** Shared string-building helpers. */
public final class a_2 {

    private a_2() {}

    /** Logs {@code message + value} at debug level under {@code tag}. */
    public static void A(int value, String message, String tag) {
        Log.d(tag, message + value);
    }
}
