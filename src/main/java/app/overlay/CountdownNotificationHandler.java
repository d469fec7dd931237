/*
 * Serves four countdown method-channel calls that call dispatches by name. Start and update parse
 * the same arguments, cancel the previous alarm, start CountdownNotifier and set an alarm-clock
 * alarm whose broadcast targets CountDownReceiver. Cancel removes the alarm, stops the forced
 * sound and closes the island. Every alarm goes through the one PendingIntent that
 * buildCountdownIntent builds, so a new schedule replaces the old one instead of adding another.
 * The island is driven through VariantBridge after the alarm is set. rescheduleAlarmAt moves that
 * same alarm to an absolute time.
 */
package app.overlay;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;

import com.obrelio.fitness.MainActivity;
import com.obrelio.fitness.R;
import com.obrelio.fitness.util.CountDownReceiver;
import com.obrelio.fitness.util.variant.VariantBridge;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import countdown.CountdownNotifier;

public final class CountdownNotificationHandler implements MethodHandler {

    private static final String TAG = "CountDownNotification";

    /** 取消已安排的倒计时闹钟，并清空保存的倒计时数据。 */
    public static void cancelCountdown(Context context) {
        // FLAG_NO_CREATE makes the lookup return null when no countdown PendingIntent exists. With
        // nothing scheduled the method returns here, and the notifier preferences are left
        // uncleared as well.
        PendingIntent pendingIntent = buildCountdownIntent(context, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE, null, null);
        if (pendingIntent == null) return;

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) alarmManager.cancel(pendingIntent);

        // Cancelling the PendingIntent itself, and not just the alarm, makes later FLAG_NO_CREATE
        // lookups return null until a new one is built.
        pendingIntent.cancel();
        CountdownNotifier.getPreferences(context.getApplicationContext()).edit().clear().apply();
    }

    /**
     * Each caller gets the same PendingIntent, because matching uses the receiver class, action,
     * package and request code 1001 and ignores extras. Extras are written only when content is
     * non-null, and they replace an existing intent's extras only when flags include
     * FLAG_UPDATE_CURRENT. With FLAG_NO_CREATE the method returns null when no intent exists.
     */
    public static PendingIntent buildCountdownIntent(Context context, int flags, String content, String sound) {
        Context applicationContext = context.getApplicationContext();
        Intent countDownIntent = new Intent(applicationContext, CountDownReceiver.class);
        countDownIntent.setAction("com.obrelio.fitness.ACTION_COUNTDOWN_END");
        countDownIntent.setPackage(context.getPackageName());
        if (content != null) {
            // The title extra is always the countdown_finished string, not the title argument that
            // scheduleCountdownAlarm receives.
            countDownIntent.putExtra("title", context.getString(R.string.countdown_finished));
            countDownIntent.putExtra("content", content);
            countDownIntent.putExtra("sound", sound);
        }

        return PendingIntent.getBroadcast(applicationContext, 1001, countDownIntent, flags);
    }

    /**
     * A missing or non-numeric time becomes 0, and a fractional one is truncated (29.9 becomes
     * 29). Missing content and title fall back to string resources and exerciseName falls back to
     * "". A non-Number volume and a non-String usage stay null.
     */
    public static void handleStartCountDown(MainActivity activity, MethodCall call, MethodChannel.Result result) {
        Object timeArg = call.argument("time");
        int secondsToEnd = (timeArg instanceof Number) ? ((Number) timeArg).intValue() : 0;
        String content = call.argument("content");
        if (content == null) content = activity.getString(R.string.countdown_finished);
        final String sound = call.argument("sound");
        Double volume = null;
        Object volArg = call.argument("volume");
        if (volArg instanceof Number) volume = ((Number) volArg).doubleValue();
        String usage = null;
        Object usageArg = call.argument("usage");
        if (usageArg instanceof String) usage = (String) usageArg;
        String title = call.argument("title");
        if (title == null) title = activity.getString(R.string.training_countdown);
        String exerciseName = call.argument("exerciseName");
        if (exerciseName == null) exerciseName = "";

        // An invalid time replies success before anything is cancelled, so a countdown that is
        // already running survives a bad start request.
        if (secondsToEnd <= 0) {
            Log.w(TAG, "无效的倒计时时间: " + secondsToEnd);
            result.success(null);
            return;
        }
        boolean deferForegroundRing = Boolean.TRUE.equals(call.argument("deferForegroundRing"));
        // Cancelling must come before scheduling because both use the same PendingIntent. In the
        // reverse order the freshly set alarm would be found and cancelled at once.
        cancelCountdown(activity);
        // scheduleCountdownAlarm sends the reply itself, either success or error. The island steps
        // below therefore run after the caller has its answer, and they run even when scheduling
        // failed.
        scheduleCountdownAlarm(activity, secondsToEnd, title, content, sound, volume, usage, deferForegroundRing, result);
        // 先取消旧的灵动岛，再启动这次的倒计时岛
        VariantBridge.get().island().cancelCurrentIsland(activity);
        boolean islandShown = VariantBridge.get().island().startIslandCountdown(activity, title, exerciseName, secondsToEnd);
        if (islandShown) {
            Log.d(TAG, "已通过灵动岛显示倒计时: " + secondsToEnd + " 秒");
        }
    }

    /**
     * Parses and reschedules exactly as handleStartCountDown does. The island is not cancelled and
     * restarted here; it is updated in place with the new seconds, title and exercise name.
     */
    public static void handleUpdateCountDown(MainActivity activity, MethodCall call, MethodChannel.Result result) {
        Object timeArg = call.argument("time");
        int secondsToEnd = (timeArg instanceof Number) ? ((Number) timeArg).intValue() : 0;
        String content = call.argument("content");
        if (content == null) content = activity.getString(R.string.countdown_finished);
        final String sound = call.argument("sound");
        Double volume = null;
        Object volArg = call.argument("volume");
        if (volArg instanceof Number) volume = ((Number) volArg).doubleValue();
        String usage = null;
        Object usageArg = call.argument("usage");
        if (usageArg instanceof String) usage = (String) usageArg;
        String title = call.argument("title");
        if (title == null) title = activity.getString(R.string.training_countdown);
        String exerciseName = call.argument("exerciseName");
        if (exerciseName == null) exerciseName = "";

        // As with start, a non-positive time leaves the current alarm and island untouched.
        if (secondsToEnd <= 0) {
            Log.w(TAG, "updateCountDown 收到无效时间，忽略: " + secondsToEnd);
            result.success(null);
            return;
        }
        boolean deferForegroundRing = Boolean.TRUE.equals(call.argument("deferForegroundRing"));
        cancelCountdown(activity);
        scheduleCountdownAlarm(activity, secondsToEnd, title, content, sound, volume, usage, deferForegroundRing, result);
        // 更新灵动岛上的倒计时
        VariantBridge.get().island().updateCountdown(secondsToEnd, title, exerciseName);
        Log.d(TAG, "已更新倒计时: 剩余 " + secondsToEnd + " 秒");
    }

    /** 重新安排倒计时结束闹钟为指定的绝对时间戳。 */
    public static void rescheduleAlarmAt(Context context, long timeMillis) {
        // timeMillis is epoch wall-clock milliseconds, the same base that scheduleCountdownAlarm
        // uses. If no countdown PendingIntent exists yet, the lookup below creates one without
        // title, content or sound extras.
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            Log.e(TAG, "rescheduleAlarmAt: AlarmManager 不可用");
            return;
        }

        // Same request code and action, so this reuses the existing alarm target, extras kept,
        // rather than adding one.
        PendingIntent alarmPending = buildCountdownIntent(context, PendingIntent.FLAG_MUTABLE, null, null);

        Intent activityIntent = new Intent(context, MainActivity.class);
        activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 1002 with FLAG_UPDATE_CURRENT matches scheduleCountdownAlarm, so both
        // methods share one show intent that opens MainActivity from the system's alarm-clock
        // entry.
        PendingIntent showIntent = PendingIntent.getActivity(context, 1002, activityIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        // AlarmManager replaces any alarm that is already set for an equal PendingIntent, so the
        // countdown moves instead of firing twice.
        alarmManager.setAlarmClock(
                new AlarmManager.AlarmClockInfo(timeMillis, showIntent),
                alarmPending);
    }

    /**
     * Exceptions are printed, not rethrown, and replied as an error. Success is replied only when
     * scheduling completes; the missing-AlarmManager path also replies an error.
     */
    public static void scheduleCountdownAlarm(MainActivity activity, int timeInSeconds, String title, String content, String sound, Double soundVolume, String soundUsage, boolean deferForegroundRing, MethodChannel.Result result) {
        try {
            // startCountdown has already been called by the time the branch without an
            // AlarmManager replies its error.
            CountdownNotifier.startCountdown(activity.getApplicationContext(), title, content, sound, soundVolume, soundUsage, deferForegroundRing);

            // FLAG_UPDATE_CURRENT writes this call's content and sound extras over those of any
            // existing countdown PendingIntent.
            PendingIntent alarmPending = buildCountdownIntent(activity, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE, content, sound);
            AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
            if (alarmManager == null) {
                Log.e(TAG, "无法获取 AlarmManager");
                result.error("COUNTDOWN_ERROR", "AlarmManager 不可用", null);
                return;
            }

            // The 1000L literal widens the multiplication to long, so large second counts cannot
            // overflow int. For example, 90 s gives now + 90000 ms.
            long triggerAtMillis = System.currentTimeMillis() + (timeInSeconds * 1000L);
            Intent activityIntent = new Intent(activity, MainActivity.class);
            activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent showIntent = PendingIntent.getActivity(activity, 1002, activityIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            // setAlarmClock fires at the exact time, even in Doze, and shows showIntent as the
            // alarm's user-facing entry.
            alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(triggerAtMillis, showIntent), alarmPending);

            Log.d(TAG, "已安排 " + timeInSeconds + " 秒后发送倒计时结束通知");
        } catch (Exception e) {
            e.printStackTrace();
            result.error("COUNTDOWN_ERROR", e.getMessage(), null);
            return;
        }
        // This line is reached only when neither the catch nor the early return has replied.
        result.success(null);
    }

    // ========== MethodHandler 接口实现 ==========

    @Override
    public String getName() {
        return "startCountDown";
    }

    @Override
    public boolean supports(String method) {
        // These names must match the branches in call. A name accepted here but missing there
        // falls through to notImplemented.
        return "startCountDown".equals(method)
                || "cancelCountDown".equals(method)
                || "updateCountDown".equals(method)
                || "isCountdownIslandSupported".equals(method);
    }

    @Override
    public void call(MainActivity activity, @NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        // An exception from any branch, including the VariantBridge island calls, is logged and
        // replied as COUNTDOWN_ERROR.
        try {
            String method = call.method;
            if ("startCountDown".equals(method)) {
                handleStartCountDown(activity, call, result);
            } else if ("cancelCountDown".equals(method)) {
                // Success is replied whether or not the cancel, the sound stop or the island close
                // found anything to act on.
                cancelCountdown(activity);
                SoundPlayerHandler.stopForceSound();
                VariantBridge.get().island().cancelCurrentIsland(activity);
                Log.d(TAG, "已取消倒计时");
                result.success(null);
            } else if ("updateCountDown".equals(method)) {
                handleUpdateCountDown(activity, call, result);
            } else if ("isCountdownIslandSupported".equals(method)) {
                result.success(VariantBridge.get().island().isSupported(activity));
            } else {
                result.notImplemented();
            }
        } catch (Exception e) {
            Log.e(TAG, "倒计时操作失败", e);
            result.error("COUNTDOWN_ERROR", e.getMessage(), null);
        }
    }
}
