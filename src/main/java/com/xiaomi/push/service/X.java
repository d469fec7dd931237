package com.xiaomi.push.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

/** Notification channels of one package as the push service sees them. */
public class X {
    private static volatile boolean channelsSupported;
    public final Context context;
    public final String packageName;

    public X(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
    }

    /** Notes whether this device has notification channels (Android 8 and later). */
    public static void m(Context context) {
        channelsSupported = android.os.Build.VERSION.SDK_INT >= 26;
    }

    public static boolean p() {
        return channelsSupported;
    }

    public static X d(Context context, String packageName) {
        return new X(context, packageName);
    }

    /** The channel id the push service uses for the package's channel; the default channel when none is named. */
    public String f(String channelId) {
        return channelId == null || channelId.isEmpty() ? "default" : channelId;
    }

    public NotificationChannel b(String channelId) {
        return ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel(channelId);
    }
}
