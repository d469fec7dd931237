package notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

/** The notification channel and builders of the Xiaomi island notifications (API 26+). */
public final class IslandNotifications {

    public static final String CHANNEL_ID = "fitness_miui_island_channel";

    private IslandNotifications() {
    }

    public static NotificationChannel createChannel(String name) {
        return new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_HIGH);
    }

    /** Quiet channel: the island is updated often and must not ring or vibrate each time. */
    public static void configureChannel(NotificationChannel channel) {
        channel.setSound(null, null);
        channel.enableVibration(false);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
    }

    public static Notification.Builder createCountdownBuilder(Context context) {
        return new Notification.Builder(context, CHANNEL_ID);
    }

    public static Notification.Builder createStopwatchBuilder(Context context) {
        return new Notification.Builder(context, CHANNEL_ID);
    }
}
