package countdown;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the end reminder of the rest countdown (title, content, sound, volume, usage and the
 * foreground-ring flag) in one prefs store, which CountdownEndService reads when the alarm fires.
 */
public final class CountdownNotifier {

    private static final String PREFS_NAME = "countdown_end_reminder";

    private CountdownNotifier() {
    }

    public static SharedPreferences getPrefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** Same store as {@link #getPrefs}; callers use both names. */
    public static SharedPreferences getPreferences(Context context) {
        return getPrefs(context);
    }

    /** Saves the end reminder of a countdown that starts now. */
    public static void startCountdown(Context context, String title, String content, String sound,
                                      Double volume, String usage, boolean deferForegroundRing) {
        prepareEndReminder(context, title, content, sound, volume, usage, deferForegroundRing);
    }

    /** Saves what the end service shows and plays; a null volume is stored as has_volume=false. */
    public static void prepareEndReminder(Context context, String title, String content, String sound,
                                          Double volume, String usage, boolean deferForegroundRing) {
        SharedPreferences.Editor editor = getPrefs(context).edit()
                .putString("title", title)
                .putString("content", content)
                .putString("sound", sound)
                .putBoolean("has_volume", volume != null)
                .putString("usage", usage)
                .putBoolean("defer_foreground_ring", deferForegroundRing);
        if (volume != null) editor.putFloat("volume", volume.floatValue());
        else editor.remove("volume");
        editor.apply();
    }

    /** The first index in [start, end) of array that holds target, or -1. */
    public static int indexOf(int[] array, int target, int start, int end) {
        for (int i = start; i < end; i++) {
            if (array[i] == target) {
                return i;
            }
        }
        return -1;
    }
}
