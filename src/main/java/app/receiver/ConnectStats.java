/*
 * Keeps per-day counts of connection stat events in private prefs and schedules a one-shot
 * broadcast alarm for the stat action intervalHours ahead. recordStat bumps the counter for the
 * day and stores the time of the latest stat.
 */
package app.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * Connection statistics: counts stat points per day in prefs "sp_connect_stats" and re-arms the
 * stat alarm (action com.xiaomi.push.PING_TIMER_TASK_trigger_cnt_stat) every intervalHours.
 */
public final class ConnectStats {
    public static final String ACTION = "com.xiaomi.push.PING_TIMER_TASK_trigger_cnt_stat";

    public final int intervalHours;

    public ConnectStats(int intervalHours) {
        this.intervalHours = intervalHours;
    }

    public void setupAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pi = PendingIntent.getBroadcast(context, 0,
                new Intent(ACTION).setPackage(context.getPackageName()), PendingIntent.FLAG_IMMUTABLE);
        // set fires only once, so the alarm has to be set again to repeat. With intervalHours 6 it
        // fires 21600000 ms from now, and the long literal keeps the product out of int overflow.
        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + intervalHours * 3600000L, pi);
    }

    public static void recordStat(ConnectStats stats, Context context, long now) {
        SharedPreferences prefs = context.getSharedPreferences("sp_connect_stats", Context.MODE_PRIVATE);
        // Days are counted from the epoch in UTC, so now = 90000000 gives key count_1.
        String key = "count_" + (now / 86400000L);
        prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).putLong("last_stat_time", now).apply();
    }
}
