package android.support.v4.media;

import android.util.Log;

/** Outlined string helpers. */
public final class a_2 {

    private a_2() {
    }

    /** Logs the message in sb followed by the exception, as an error under tag. */
    public static void B(Exception e, StringBuilder sb, String tag) {
        sb.append(e);
        Log.e(tag, sb.toString());
    }
}
