/*
 * Builds push-service channel ids for one package and looks channels up by id. m must be called
 * before p, which reads the Do Not Disturb state through the stored application context.
 */
package com.xiaomi.push.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

/** Notification channels of one package as the push service names them. */
public final class X {
    /**
     * Volatile so that p on another thread sees what m set; while it is null, p returns false.
     */
    private static volatile Context appContext;

    public final Context context;
    public final String packageName;

    private X(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
    }

    public static void m(Context context) {
        appContext = context.getApplicationContext();
    }

    /** True while Do Not Disturb filters notifications. */
    public static boolean p() {
        Context ctx = appContext;
        if (ctx == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return false;
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // Filters above INTERRUPTION_FILTER_ALL (priority, none, alarms) count as filtering;
        // UNKNOWN and ALL read as false.
        return nm != null && nm.getCurrentInterruptionFilter() > NotificationManager.INTERRUPTION_FILTER_ALL;
    }

    public static X d(Context context, String packageName) {
        return new X(context.getApplicationContext(), packageName);
    }

    /** The channel id the push service uses for this package's channel (default "pushChannel"). */
    public String f(String channelId) {
        // For example, package com.a with id x gives mipush|com.a|x, and a null or empty id gives
        // mipush|com.a|pushChannel.
        return "mipush|" + packageName + "|" + (TextUtils.isEmpty(channelId) ? "pushChannel" : channelId);
    }

    public NotificationChannel b(String id) {
        // Channels exist only from API 26, so this returns null below it and when the manager is
        // missing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return null;
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return nm == null ? null : nm.getNotificationChannel(id);
    }
}
