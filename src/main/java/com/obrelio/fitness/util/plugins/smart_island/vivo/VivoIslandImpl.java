/*
 * Shows a workout rest timer, either a countdown or a stopwatch, as one ongoing notification whose
 * extras Bundle carries superx island, capsule, card and short-info data, and only does so when
 * isVivoDevice holds and the feature flag check does not report the island disabled. showIsland
 * and showStopwatch record the timer in static fields, then notifySuperx resolves the scene,
 * authorizes it by reflection, builds the Bundle in buildSuperxNotification and posts it under a
 * single id, so each post replaces the previous one. updateCountdown and updateStopwatch repost
 * with OPERATION_UPDATE only after a show has set appContext and only in the matching mode.
 * endIslandNotification posts an end-state variant and schedules an alarm broadcast;
 * dismissEndCardIfIdle, run when that alarm fires, and cancelIslandNotification remove the
 * notification and reset all the static state that the instance and static entry points share.
 */
package com.obrelio.fitness.util.plugins.smart_island.vivo;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.obrelio.fitness.MainActivity;
import com.obrelio.fitness.R;
import com.obrelio.fitness.push.VivoPushSupport;

import io.flutter.plugin.common.MethodChannel;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

import app.island.IslandBridge;

/**
 * vivo 原子岛实现：通过 superx Extras Bundle 展示倒计时 / 正计时，
 * 结束态（operation=2）岛保留 10s，卡片 60s 后由闹钟清除。
 */
public class VivoIslandImpl implements IslandBridge {

    private static final String TAG = "VivoIslandImpl";
    /**
     * Only used as the tag in the tagged cancel; every post in this class uses the untagged
     * notify(id) form.
     */
    private static final String SUPERX_TAG = "VIVO_SUPERX_TAG";
    /**
     * All posts share this id, so create, update and end-state posts replace one another instead
     * of stacking; the same value is the request code of the open-app PendingIntent and is exposed
     * through getIslandNotificationId.
     */
    private static final int NOTIFICATION_ID = 1002;
    private static final String CHANNEL_ID = "fitness_vivo_island_channel";
    /**
     * The three actions are public so the receiver side can match them; every broadcast built here
     * is limited to this app's package.
     */
    public static final String ACTION_STOP = "com.obrelio.fitness.VIVO_ISLAND_STOP";
    public static final String ACTION_OPEN_AND_DISMISS = "com.obrelio.fitness.VIVO_ISLAND_OPEN_DISMISS";
    public static final String ACTION_END_DISMISS = "com.obrelio.fitness.VIVO_ISLAND_END_DISMISS";
    /**
     * Kept distinct from the stop (0) and open-and-dismiss (1) broadcast request codes so the
     * three PendingIntents never overwrite one another's extras under FLAG_UPDATE_CURRENT.
     */
    private static final int END_DISMISS_REQUEST_CODE = 2;
    /**
     * Converted to milliseconds in scheduleEndCardDismiss, e.g. 60 * 1000 = 60000 ms after the
     * end-state post.
     */
    private static final int END_CARD_LINGER_SECONDS = 60;

    /**
     * Application context retained by the show and end paths; a null value means nothing has been
     * shown or the island was cancelled, and both update methods return early on null.
     */
    private static Context appContext;
    /**
     * Timer state is static, so every IslandBridge instance and the static end, cancel and dismiss
     * entry points read and write the same values; the builders read them at build time rather
     * than taking parameters.
     */
    private static String exerciseName = "";
    private static String title = "";
    /**
     * For a countdown, the latest positive remaining seconds; for a stopwatch, the initial elapsed
     * seconds. It feeds setWhen, the short-info text and the fallback timer text.
     */
    private static long totalSeconds;
    private static boolean stopwatchMode;
    /**
     * Wall-clock milliseconds at which the stopwatch started; used directly as the chronometer's
     * when value.
     */
    private static long stopwatchStartMs;
    /**
     * A point on the elapsedRealtime clock: the countdown deadline, or the stopwatch's zero point.
     * It is written into the timer JSON as "base".
     */
    private static long timerBaseRealtime;
    /**
     * Incremented once per post and sent as changedRecord, so consecutive posts carry increasing
     * values; cancel resets it to 0, so the next post sends 1.
     */
    private static int changedRecord;
    /**
     * 标记原子岛是否停留在结束态。仅用于 60s 清卡闹钟到点时决定是否真正清岛：
     * 开始新一轮计时、取消都会清除本标记，让挂起的 alarm 触发时跳过删除。
     */
    private static volatile boolean endStateActive = false;

    /**
     * Default scene, used unless the Settings.Global override in resolveScene supplies a non-blank
     * value.
     */
    private static final String SCENE_EXERCISE = "EXERCISE";

    /**
     * Integer values written as-is into the top-level extras of every post.
     */
    private static final int DISPLAYS = 273;
    private static final int TEMPLATE_BASIC = 4;
    private static final int OPERATION_CREATE = 0;

    /**
     * Key names mirror the Bundle nesting: a key such as KEY_BASE_TITLE goes into the child Bundle
     * stored under KEY_BASE_INFOS, and the island.superx keys go into the Bundle stored under
     * KEY_ISLAND or its left and right child Bundles.
     */
    private static final String KEY_OPERATION = "notification.superx.operation";
    private static final String KEY_CLICK_RESP = "notification.superx.clickResp";
    private static final String KEY_BASE_INFOS = "notification.superx.baseInfos";
    private static final String KEY_BASE_ICON = "notification.superx.baseInfos.icon";
    private static final String KEY_BASE_TITLE = "notification.superx.baseInfos.title";
    private static final String KEY_BASE_CONTENT = "notification.superx.baseInfos.content";
    private static final String KEY_BASE_SUB_INFO = "notification.superx.baseInfos.subInfo";
    private static final String KEY_BASE_SUB_IMAGE = "notification.superx.baseInfos.subImage";
    private static final String KEY_BASE_SUB_INFO_CLICK_RESP = "notification.superx.baseInfos.subInfoClickResp";
    private static final String KEY_SHOW_NOTIFY = "notification.superx.showNotify";
    private static final String KEY_TEMPLATE = "notification.superx.template";
    private static final String KEY_CHANGE_RECORD = "notification.superx.changedRecord";
    private static final String KEY_SCENE = "notification.superx.scene";
    private static final String KEY_DISPLAYS = "notification.superx.displays";
    private static final String KEY_INFOS = "notification.superx.infos";
    private static final String KEY_INFO_DESCRIBE = "notification.superx.infos.describe";
    private static final String KEY_INFO_CORE_INFO = "notification.superx.infos.coreInfo";
    private static final String KEY_INFO_IMAGE = "notification.superx.infos.image";
    private static final String KEY_INFO_IMAGE_CLICK_RESP = "notification.superx.infos.imageClickResp";
    private static final String KEY_SOUND = "notification.superx.sound";
    private static final String KEY_ISLAND = "notification.superx.island";
    private static final String KEY_ISLAND_LEFT_TEMPLATE = "island.superx.leftTemplate";
    private static final String KEY_ISLAND_LEFT_INFO = "island.superx.leftInfo";
    private static final String KEY_ISLAND_LEFT_ICON = "island.superx.leftInfo.icon";
    private static final String KEY_ISLAND_RIGHT_TEMPLATE = "island.superx.rightTemplate";
    private static final String KEY_ISLAND_RIGHT_INFO = "island.superx.rightInfo";
    private static final String KEY_ISLAND_RIGHT_CONTENT = "island.superx.rightInfo.content";
    private static final String KEY_ISLAND_SCENE = "island.superx.scene";
    private static final String KEY_ISLAND_CLICK_RESP = "island.superx.clickResp";
    private static final String KEY_CAPSULE = "notification.superx.capsule";
    private static final String KEY_CAPSULE_STATE = "notification.superx.capsule.state";
    private static final String KEY_CAPSULE_ICON = "notification.superx.capsule.icon";
    private static final String KEY_CAPSULE_CONTENT = "notification.superx.capsule.content";
    private static final String KEY_KEEP_DURATION = "notification.superx.keepDuration";
    private static final String KEY_SHORT_INFOS = "notification.superx.shortInfos";
    private static final String KEY_SHORT_INFO_ICON = "notification.superx.shortInfos.icon";
    private static final String KEY_SHORT_INFO_IMAGE = "notification.superx.shortInfos.image";
    private static final String KEY_SHORT_INFO_DESCRIBE_SHORT = "notification.superx.shortInfos.describeShort";
    private static final String KEY_SHORT_INFO_CORE_INFO_SHORT = "notification.superx.shortInfos.coreInfoShort";
    /**
     * Template, operation and duration integers passed unchanged into the extras; OPERATION_END
     * and END_KEEP_DURATION_SECONDS are used only by endIslandNotification.
     */
    private static final int BASE_SUB_INFO_CLICKABLE_IMAGE = 3;
    private static final int ISLAND_LEFT_TEMPLATE_ICON_TEXT = 1;
    private static final int ISLAND_RIGHT_TEMPLATE_TEXT = 4;
    private static final int OPERATION_UPDATE = 1;
    private static final int OPERATION_END = 2;
    private static final int END_KEEP_DURATION_SECONDS = 10;

    /**
     * The context argument is not consulted; the result depends only on the device check and the
     * reflective feature flag, and the log line evaluates both of them again.
     */
    public boolean isSupported(Context context) {
        boolean supported = isVivoDevice() && !isIslandDisabledByFeature();
        Log.d(TAG, "isSupported=" + supported
                + " (vivo=" + isVivoDevice()
                + " islandDisabled=" + isIslandDisabledByFeature() + ")");
        return supported;
    }

    /**
     * 判断是否为 vivo 设备。
     */
    public static boolean isVivoDevice() {
        return VivoPushSupport.isVivoDevice();
    }

    /**
     * 读 vivo 厂商 feature flag "vivo.software.disable_island" 判断系统岛是否被禁用。
     * 用反射依次尝试三个可能的类名，都不可用就返回 false。
     */
    private static boolean isIslandDisabledByFeature() {
        // Tried in order; the first class that loads and exposes a static isFeatureSupport(String)
        // decides the result, even when that result is false.
        final String[] candidates = new String[]{
                "vivo.util.FtFeature",
                "android.os.FtFeature",
                "com.vivo.FtFeature",
        };
        for (String name : candidates) {
            try {
                Class<?> cls = Class.forName(name);
                java.lang.reflect.Method m = cls.getDeclaredMethod("isFeatureSupport", String.class);
                Object result = m.invoke(null, "vivo.software.disable_island");
                // Any non-Boolean or null result counts as not disabled.
                boolean disabled = Boolean.TRUE.equals(result);
                if (disabled) {
                    Log.d(TAG, name + " 报告原子岛被禁用");
                }
                // Returning here means later candidates are never tried once one call succeeds;
                // only a thrown exception moves the loop on.
                return disabled;
            } catch (Exception ignored) {
                // 类/方法不存在，继续试下一个
            }
        }
        return false;
    }

    /**
     * Only hands the channel to VivoIslandReceiver's static setter; nothing in this class calls
     * the channel itself.
     */
    @Override
    public void setupMethodChannel(MethodChannel channel) {
        VivoIslandReceiver.setFlutterMethodChannel(channel);
    }

    /**
     * Returns true only when a create post was sent; false means either the device is unsupported
     * or building or posting threw, and the caller must show its own notification.
     */
    @Override
    public boolean showIsland(Context context, String titleStr, String exerciseNameStr, long totalSec) {
        try {
            // The fields are written before the support check, so they hold the new values even
            // when false is returned.
            exerciseName = exerciseNameStr != null ? exerciseNameStr : "";
            title = titleStr;
            totalSeconds = totalSec;
            stopwatchMode = false;
            // Clearing the flag and the pending alarm together keeps an alarm left over from an
            // earlier end state from removing this new countdown; dismissEndCardIfIdle skips when
            // the flag is false and appContext is set.
            endStateActive = false;
            cancelEndCardDismiss(context);
            // Deadline on the elapsedRealtime clock, which is unaffected by wall-clock changes;
            // e.g. totalSec 90 at elapsedRealtime 500000 gives a base of 590000.
            timerBaseRealtime = SystemClock.elapsedRealtime() + totalSec * 1000L;
            appContext = context.getApplicationContext();

            if (!isSupported(context)) {
                Log.w(TAG, "当前设备不支持原子岛，降级为普通通知");
                return false;
            }

            // The channel must exist before notifySuperx posts on CHANNEL_ID on Android O and
            // later.
            createNotificationChannel(context);
            notifySuperx(context, OPERATION_CREATE, /*isStopwatch=*/false);
            return true;
        } catch (Exception e) {
            Log.e(TAG, "显示原子岛通知失败", e);
            return false;
        }
    }

    /**
     * Refreshes the countdown with OPERATION_UPDATE; it does nothing after a cancel, before any
     * show, or while a stopwatch is active.
     */
    @Override
    public void updateCountdown(long remainingSeconds, String titleStr, String exerciseNameStr) {
        if (appContext == null || stopwatchMode) return;
        // A remaining value of zero or less keeps the previous deadline and only refreshes the
        // text, so the chronometer is never reset to zero or to a negative time here.
        if (remainingSeconds > 0) {
            totalSeconds = remainingSeconds;
            timerBaseRealtime = SystemClock.elapsedRealtime() + remainingSeconds * 1000L;
        }
        // An empty title is ignored, but an empty exercise name is accepted; null leaves either
        // one unchanged.
        if (titleStr != null && !titleStr.isEmpty()) title = titleStr;
        if (exerciseNameStr != null) exerciseName = exerciseNameStr;
        try {
            notifySuperx(appContext, OPERATION_UPDATE, /*isStopwatch=*/false);
        } catch (Exception e) {
            Log.e(TAG, "更新原子岛倒计时失败", e);
        }
    }

    /**
     * Uses the stored appContext; after a cancel it is null and cancelIslandNotification only logs
     * and returns.
     */
    @Override
    public void cancelCountdown() {
        cancelIslandNotification(appContext);
    }

    /**
     * Starts a counting-up timer; initialSeconds is clamped to zero or more and, when
     * startTimeMillis is not positive, the start time is derived from it.
     */
    @Override
    public boolean showStopwatch(Context context,
                                 String titleStr,
                                 String exerciseNameStr,
                                 int initialSeconds,
                                 long startTimeMillis) {
        try {
            exerciseName = exerciseNameStr != null ? exerciseNameStr : "";
            // A null or empty title falls back to the stopwatch title resource, so the stopwatch
            // always has a non-empty content title.
            title = (titleStr != null && !titleStr.isEmpty())
                    ? titleStr
                    : context.getString(R.string.rest_stopwatch_title);
            totalSeconds = Math.max(0, initialSeconds);
            // Example: initialSeconds 30 with no start time gives a start of now minus 30000 ms,
            // so the chronometer first shows 00:30.
            stopwatchStartMs = startTimeMillis > 0 ? startTimeMillis : System.currentTimeMillis() - totalSeconds * 1000L;
            // Places the zero point 30 s in the past for the same example, so the JSON timer also
            // starts at 00:30 and counts up.
            timerBaseRealtime = SystemClock.elapsedRealtime() - totalSeconds * 1000L;
            appContext = context.getApplicationContext();

            if (!isSupported(context)) {
                Log.d(TAG, "当前系统不支持原子岛，正计时降级为常驻通知");
                return false;
            }

            createNotificationChannel(context);
            // Stopwatch mode is set only after the support check passes, so updateStopwatch stays
            // a no-op on unsupported devices.
            stopwatchMode = true;
            endStateActive = false;
            cancelEndCardDismiss(context);
            notifySuperx(context, OPERATION_CREATE, /*isStopwatch=*/true);
            return true;
        } catch (Exception e) {
            Log.e(TAG, "显示正计时岛失败", e);
            // Resetting the mode on failure keeps updateStopwatch from reposting a stopwatch that
            // was never shown.
            stopwatchMode = false;
            return false;
        }
    }

    /**
     * Requires a prior successful showStopwatch; a null or empty title and a null exercise name
     * count as no change.
     */
    @Override
    public void updateStopwatch(int elapsedSeconds, String titleStr, String exerciseNameStr) {
        if (appContext == null || !stopwatchMode) return;
        // 只有标题或训练名变化时才重发；计时由 setWhen 与计时器描述自行推进。
        boolean changed = false;
        if (titleStr != null && !titleStr.isEmpty() && !titleStr.equals(title)) {
            title = titleStr;
            changed = true;
        }
        if (exerciseNameStr != null && !exerciseNameStr.equals(exerciseName)) {
            exerciseName = exerciseNameStr;
            changed = true;
        }
        // With nothing changed, no post is made, which avoids bumping changedRecord on every tick.
        if (!changed) return;
        try {
            notifySuperx(appContext, OPERATION_UPDATE, /*isStopwatch=*/true);
        } catch (Exception e) {
            Log.e(TAG, "更新正计时岛失败", e);
        }
    }

    /**
     * Static so the receiver and dismissEndCardIfIdle can call it without an instance; it also
     * removes any end-state card and its pending alarm.
     */
    public static void cancelIslandNotification(Context context) {
        // A null context falls back to the stored appContext. appContext is cleared by the reset,
        // so a later updateCountdown does not re-post the cancelled island.
        Context ctx = context != null ? context.getApplicationContext() : appContext;
        // Both the argument and the stored context are null only when nothing has been shown since
        // the last reset, so there is nothing to clear.
        if (ctx == null) {
            Log.w(TAG, "cancelIslandNotification: context 为空，无法取消");
            return;
        }
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            // 带 tag 与不带 tag 各取消一次。
            nm.cancel(SUPERX_TAG, NOTIFICATION_ID);
            nm.cancel(NOTIFICATION_ID);
        }
        // Cancels the 60 s alarm as well, so it cannot fire later against a fresh show.
        cancelEndCardDismiss(ctx);
        appContext = null;
        exerciseName = "";
        title = "";
        totalSeconds = 0L;
        stopwatchMode = false;
        stopwatchStartMs = 0L;
        timerBaseRealtime = 0L;
        // Resetting the counter makes the next post send changedRecord 1 again.
        changedRecord = 0;
        endStateActive = false;
        Log.d(TAG, "原子岛通知已取消");
    }

    /**
     * Called before every show; below API 26 channels do not exist, and the builder's channel id
     * is ignored there.
     */
    private static void createNotificationChannel(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                context.getString(R.string.miui_island_channel_name),
                NotificationManager.IMPORTANCE_DEFAULT);
        channel.setDescription(context.getString(R.string.miui_island_channel_desc));
        channel.setShowBadge(false);
        // Re-creating an existing channel id keeps the user's importance setting, so repeated
        // calls are harmless.
        nm.createNotificationChannel(channel);
    }

    /**
     * 本地授权 superx 场景后发送原子岛通知。
     */
    private static void notifySuperx(Context context, int operation, boolean isStopwatch) {
        // The scene is resolved and authorized on every post, including updates, so a changed
        // override or a reset scene switch takes effect on the next post.
        NotificationManager nm =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) return;

        final String scene = resolveScene(context);
        // Authorization runs before the notify call so the scene named in the extras is enabled
        // when the notification arrives; a failed authorization still lets the post go ahead.
        ensureSceneAuthorized(context, nm, scene);

        // Reads all timer state from the static fields, so they must be set before this call.
        Notification notification = buildSuperxNotification(context, operation, isStopwatch, scene);
        nm.notify(NOTIFICATION_ID, notification);
        Log.d(TAG, "原子岛通知已发送: op=" + operation
                + " stopwatch=" + isStopwatch
                + " scene=" + scene + " " + title + " - " + exerciseName);
    }

    /**
     * Calls a NotificationManager method found by reflection with four parallel single-element
     * lists: the scene, "true", this package name and "true".
     */
    private static void ensureSceneAuthorized(Context context,
                                              NotificationManager nm,
                                              String scene) {
        // The before and after status logs exist only to compare the scene switch around the call;
        // they do not affect the result.
        logSceneStatus(context, nm, scene, "授权前");
        try {
            java.lang.reflect.Method m = NotificationManager.class.getMethod(
                    "setSuperXInfosSceneList",
                    List.class, List.class,
                    List.class, List.class);
            m.invoke(nm,
                    Collections.singletonList(scene),
                    Collections.singletonList("true"),
                    Collections.singletonList(context.getPackageName()),
                    Collections.singletonList("true"));
            Log.d(TAG, "原子通知场景已本地授权: " + scene);
        } catch (Exception e) {
            // When the method is missing or throws, the failure is only logged at warn level and
            // the caller continues.
            Log.w(TAG, "原子通知场景本地授权失败（ROM 无该 API）", e);
        }
        logSceneStatus(context, nm, scene, "授权后");
    }

    /**
     * Diagnostic only; any reflection failure, including a missing method, is logged and
     * swallowed.
     */
    private static void logSceneStatus(Context context,
                                       NotificationManager nm,
                                       String scene,
                                       String tag) {
        try {
            java.lang.reflect.Method m = NotificationManager.class.getMethod(
                    "getSceneStatus", String.class, String.class);
            Object status = m.invoke(nm, context.getPackageName(), scene);
            Log.d(TAG, "场景开关状态[" + tag + "]: " + status);
        } catch (Exception statusError) {
            Log.d(TAG, "场景开关状态[" + tag + "]查询失败: " + statusError.getMessage());
        }
    }

    /**
     * A Settings.Global value under "fitness_island_scene" overrides the default after trimming,
     * e.g. " EXERCISE " becomes "EXERCISE"; a null, blank or unreadable value yields
     * SCENE_EXERCISE.
     */
    private static String resolveScene(Context context) {
        try {
            String scene = Settings.Global.getString(context.getContentResolver(), "fitness_island_scene");
            if (scene != null && !scene.trim().isEmpty()) {
                Log.d(TAG, "scene 联调覆写生效: " + scene);
                return scene.trim();
            }
        } catch (Exception ignored) {
            // 系统 settings 不可读时直接用内置默认场景。
        }
        return SCENE_EXERCISE;
    }

    /**
     * Assembles the running-timer extras plus a standard ongoing notification; both notifySuperx
     * operations, create and update, go through here.
     */
    @NonNull
    private static Notification buildSuperxNotification(Context ctx,
                                                        int operation,
                                                        boolean isStopwatch,
                                                        String scene) {
        long nowMs = System.currentTimeMillis();
        // Incremented before use, so the first post after a reset sends 1.
        changedRecord += 1;

        Bundle notification = new Bundle();
        notification.putInt(KEY_OPERATION, operation);
        notification.putBoolean(KEY_SHOW_NOTIFY, true);
        notification.putInt(KEY_TEMPLATE, TEMPLATE_BASIC);
        notification.putString(KEY_SCENE, scene);
        notification.putInt(KEY_CHANGE_RECORD, changedRecord);
        notification.putBoolean(KEY_SOUND, false);
        notification.putInt(KEY_DISPLAYS, DISPLAYS);
        // Tapping the card, the emphasis image or the island opens MainActivity; only the sub
        // image and the action button send ACTION_STOP.
        notification.putParcelable(KEY_CLICK_RESP, buildOpenAppPendingIntent(ctx));

        // The same timer JSON string is used as the core info, the island's right text, the
        // capsule text and, for a countdown, the card title.
        final String contentText = buildTimerText(isStopwatch);

        final String describe;
        if (isStopwatch) {
            describe = ctx.getString(R.string.rest_stopwatch_title);
        } else {
            describe = ctx.getString(R.string.vivo_rest_countdown_label);
        }

        Bundle infos = new Bundle();
        infos.putString(KEY_INFO_DESCRIBE, describe);
        infos.putString(KEY_INFO_CORE_INFO, contentText);
        infos.putParcelable(KEY_INFO_IMAGE, buildEmphasisImage(ctx));
        infos.putParcelable(KEY_INFO_IMAGE_CLICK_RESP, buildOpenAppPendingIntent(ctx));
        notification.putBundle(KEY_INFOS, infos);

        Bundle base = new Bundle();
        base.putParcelable(KEY_BASE_ICON, vivoLogoIcon(ctx));
        // A stopwatch shows the stored title as the card title, while a countdown shows the live
        // timer text there and moves the exercise name into the content line.
        base.putCharSequence(KEY_BASE_TITLE, isStopwatch ? title : contentText);
        base.putCharSequence(KEY_BASE_CONTENT,
                isStopwatch
                        ? buildContentText(ctx, true)
                        : ctx.getString(R.string.vivo_rest_countdown_action_format, exerciseName));
        // subInfo=3：subImage 可点击，点击执行 subInfoClickResp（停止）。
        base.putInt(KEY_BASE_SUB_INFO, BASE_SUB_INFO_CLICKABLE_IMAGE);
        base.putParcelable(KEY_BASE_SUB_IMAGE,
                Icon.createWithResource(ctx, R.drawable.count_down_xiaomi_island_stop_icon));
        base.putParcelable(KEY_BASE_SUB_INFO_CLICK_RESP, buildStopPendingIntent(ctx));
        notification.putBundle(KEY_BASE_INFOS, base);

        Bundle island = new Bundle();
        island.putInt(KEY_ISLAND_LEFT_TEMPLATE, ISLAND_LEFT_TEMPLATE_ICON_TEXT);
        Bundle leftInfo = new Bundle();
        leftInfo.putParcelable(KEY_ISLAND_LEFT_ICON, vivoLogoIcon(ctx));
        island.putBundle(KEY_ISLAND_LEFT_INFO, leftInfo);
        island.putInt(KEY_ISLAND_RIGHT_TEMPLATE, ISLAND_RIGHT_TEMPLATE_TEXT);
        Bundle rightInfo = new Bundle();
        rightInfo.putCharSequence(KEY_ISLAND_RIGHT_CONTENT, contentText);
        island.putBundle(KEY_ISLAND_RIGHT_INFO, rightInfo);
        island.putString(KEY_ISLAND_SCENE, scene);
        island.putParcelable(KEY_ISLAND_CLICK_RESP, buildOpenAppPendingIntent(ctx));
        notification.putBundle(KEY_ISLAND, island);

        Bundle capsule = new Bundle();
        capsule.putInt(KEY_CAPSULE_STATE, 1);
        capsule.putParcelable(KEY_CAPSULE_ICON, vivoLogoIcon(ctx));
        capsule.putString(KEY_CAPSULE_CONTENT, contentText);
        notification.putBundle(KEY_CAPSULE, capsule);

        Bundle shortInfos = new Bundle();
        shortInfos.putParcelable(KEY_SHORT_INFO_ICON, vivoLogoIcon(ctx));
        shortInfos.putParcelable(KEY_SHORT_INFO_IMAGE,
                Icon.createWithResource(ctx, R.drawable.count_down_xiaomi_island_stop_icon));
        shortInfos.putString(KEY_SHORT_INFO_DESCRIBE_SHORT, describe);
        // A static snapshot of totalSeconds rather than a live timer, e.g. 90 becomes "01:30".
        shortInfos.putString(KEY_SHORT_INFO_CORE_INFO_SHORT, formatSeconds((int) totalSeconds));
        notification.putBundle(KEY_SHORT_INFOS, shortInfos);

        // Ongoing with auto-cancel off, so the user cannot swipe it away; setOnlyAlertOnce stops
        // update posts under the same id from alerting again.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx, CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(buildContentText(ctx, isStopwatch))
                .setSmallIcon(ctx.getApplicationInfo().icon)
                .setOngoing(true)
                .setAutoCancel(false)
                .setOnlyAlertOnce(true)
                .addAction(R.drawable.count_down_xiaomi_island_stop_icon,
                        ctx.getString(R.string.miui_island_stop),
                        buildStopPendingIntent(ctx))
                .setExtras(notification);

        // 原生通知层计时：正计时从开始时刻累计，倒计时到 now + 剩余秒数。
        builder.setUsesChronometer(true);
        // Countdown example: totalSeconds 90 gives when = now + 90000 with
        // setChronometerCountDown, so the standard view counts down to the same deadline that
        // timerBaseRealtime marks on the elapsedRealtime clock.
        builder.setWhen(isStopwatch ? stopwatchStartMs : nowMs + totalSeconds * 1000L);
        if (!isStopwatch) {
            builder.setChronometerCountDown(true);
        }

        // A new PendingIntent is requested on every build; with an unchanged request code and
        // intent, FLAG_UPDATE_CURRENT reuses the existing token.
        return builder.build();
    }

    /**
     * 岛 / 卡片上的强调图标。
     */
    private static Icon buildEmphasisImage(Context context) {
        // Used as the emphasis image while running; the end state also uses it as the island icon,
        // sub image and short-info image.
        return Icon.createWithResource(context, R.drawable.countdown_island_enter);
    }

    /**
     * 通知正文：正计时显示已计时长，倒计时显示训练名。
     */
    private static String buildContentText(Context context, boolean isStopwatch) {
        // The stopwatch text uses totalSeconds as set by showStopwatch, e.g. 125 gives "02:05";
        // the countdown text uses only the exercise name.
        if (isStopwatch) {
            return context.getString(R.string.rest_stopwatch_text_format,
                    formatSeconds((int) totalSeconds));
        }
        return context.getString(R.string.miui_island_timing, exerciseName);
    }

    /**
     * 计时器描述 JSON（base 为 elapsedRealtime 基准，countDown 区分倒计时/正计时）；
     * 构建失败时回退为静态时间文本。
     */
    private static String buildTimerText(boolean isStopwatch) {
        // Returns the JSON as a string, e.g.
        // {"base":590000,...,"countDown":true,...,"started":true} for a countdown; the formats
        // select HMS, MS or S output.
        try {
            JSONObject target = new JSONObject();
            target.put("base", timerBaseRealtime);
            target.put("contentFormat", "%s");
            target.put("countDown", !isStopwatch);
            target.put("elapsedFormatHMS", "%1$02d:%2$02d:%3$02d");
            target.put("elapsedFormatMS", "%1$02d:%2$02d");
            target.put("elapsedFormatS", "%2$d");
            target.put("minUnit", "M");
            target.put("started", true);
            return target.toString();
        } catch (Exception e) {
            Log.e(TAG, "构建计时器文本失败，回退静态时间", e);
            // The fallback is a fixed mm:ss or HH:mm:ss string that does not advance, e.g.
            // totalSeconds 90 gives "01:30".
            return formatSeconds((int) totalSeconds);
        }
    }

    /**
     * 结束态：operation=2、showNotify=false，岛保留约 10s；
     * 卡片保留 60s 后由闹钟触发清卡。
     */
    public static void endIslandNotification(Context context, String resultText, String detailText) {
        // Falls back to the stored context so the receiver can end the island without one; with
        // neither available, nothing is posted.
        Context ctx = context != null ? context.getApplicationContext() : appContext;
        if (ctx == null) {
            Log.w(TAG, "endIslandNotification: context 为空，跳过本地结束态");
            return;
        }
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) return;

        final String scene = resolveScene(ctx);
        // Uses the same scene resolution and authorization as running posts, so the end state goes
        // to the same scene.
        ensureSceneAuthorized(ctx, nm, scene);

        changedRecord += 1;
        // After a cancel, exerciseName is "", so detailText becomes both the describe line and the
        // content text.
        String describeText = exerciseName != null && !exerciseName.isEmpty()
                ? exerciseName : detailText;

        Bundle notification = new Bundle();
        notification.putInt(KEY_OPERATION, OPERATION_END);
        // showNotify is false here, unlike running posts, and keepDuration is set only for the end
        // state.
        notification.putBoolean(KEY_SHOW_NOTIFY, false);
        notification.putInt(KEY_TEMPLATE, TEMPLATE_BASIC);
        notification.putString(KEY_SCENE, scene);
        notification.putInt(KEY_CHANGE_RECORD, changedRecord);
        notification.putBoolean(KEY_SOUND, false);
        notification.putInt(KEY_DISPLAYS, DISPLAYS);
        notification.putInt(KEY_KEEP_DURATION, END_KEEP_DURATION_SECONDS);
        // Every tap target in the end state broadcasts ACTION_OPEN_AND_DISMISS; unlike running
        // posts, the end state offers no stop action.
        notification.putParcelable(KEY_CLICK_RESP, buildOpenAndDismissPendingIntent(ctx));

        // coreInfo = 结果文本；describe = 训练名（为空时用 detailText）
        Bundle infos = new Bundle();
        infos.putString(KEY_INFO_DESCRIBE, describeText);
        infos.putString(KEY_INFO_CORE_INFO, resultText);
        infos.putParcelable(KEY_INFO_IMAGE, buildEmphasisImage(ctx));
        infos.putParcelable(KEY_INFO_IMAGE_CLICK_RESP, buildOpenAndDismissPendingIntent(ctx));
        notification.putBundle(KEY_INFOS, infos);

        Bundle base = new Bundle();
        base.putParcelable(KEY_BASE_ICON, vivoLogoIcon(ctx));
        base.putCharSequence(KEY_BASE_TITLE, resultText);
        base.putCharSequence(KEY_BASE_CONTENT, describeText);
        base.putInt(KEY_BASE_SUB_INFO, BASE_SUB_INFO_CLICKABLE_IMAGE);
        base.putParcelable(KEY_BASE_SUB_IMAGE, buildEmphasisImage(ctx));
        base.putParcelable(KEY_BASE_SUB_INFO_CLICK_RESP, buildOpenAndDismissPendingIntent(ctx));
        notification.putBundle(KEY_BASE_INFOS, base);

        Bundle island = new Bundle();
        island.putInt(KEY_ISLAND_LEFT_TEMPLATE, ISLAND_LEFT_TEMPLATE_ICON_TEXT);
        Bundle leftInfo = new Bundle();
        leftInfo.putParcelable(KEY_ISLAND_LEFT_ICON, buildEmphasisImage(ctx));
        island.putBundle(KEY_ISLAND_LEFT_INFO, leftInfo);
        island.putInt(KEY_ISLAND_RIGHT_TEMPLATE, ISLAND_RIGHT_TEMPLATE_TEXT);
        Bundle rightInfo = new Bundle();
        rightInfo.putCharSequence(KEY_ISLAND_RIGHT_CONTENT, resultText);
        island.putBundle(KEY_ISLAND_RIGHT_INFO, rightInfo);
        island.putString(KEY_ISLAND_SCENE, scene);
        island.putParcelable(KEY_ISLAND_CLICK_RESP, buildOpenAndDismissPendingIntent(ctx));
        notification.putBundle(KEY_ISLAND, island);

        Bundle capsule = new Bundle();
        capsule.putInt(KEY_CAPSULE_STATE, 1);
        capsule.putParcelable(KEY_CAPSULE_ICON, vivoLogoIcon(ctx));
        capsule.putString(KEY_CAPSULE_CONTENT, resultText);
        notification.putBundle(KEY_CAPSULE, capsule);

        Bundle shortInfos = new Bundle();
        shortInfos.putParcelable(KEY_SHORT_INFO_ICON, vivoLogoIcon(ctx));
        shortInfos.putParcelable(KEY_SHORT_INFO_IMAGE, buildEmphasisImage(ctx));
        shortInfos.putString(KEY_SHORT_INFO_DESCRIBE_SHORT, describeText);
        shortInfos.putString(KEY_SHORT_INFO_CORE_INFO_SHORT, resultText);
        notification.putBundle(KEY_SHORT_INFOS, shortInfos);

        // It stays ongoing, so only the open-and-dismiss broadcast or the 60 s alarm removes the
        // card.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx, CHANNEL_ID)
                .setContentTitle(resultText)
                .setContentText(describeText)
                .setSmallIcon(ctx.getApplicationInfo().icon)
                .setOngoing(true)
                .setAutoCancel(false)
                .setOnlyAlertOnce(true)
                // 点击通知与"进入"按钮都广播 ACTION_OPEN_AND_DISMISS。
                .setContentIntent(buildOpenAndDismissPendingIntent(ctx))
                .addAction(R.drawable.countdown_island_enter,
                        ctx.getString(R.string.vivo_island_enter),
                        buildOpenAndDismissPendingIntent(ctx))
                .setExtras(notification);

        // Reusing NOTIFICATION_ID replaces the running timer in place rather than adding a second
        // entry.
        nm.notify(NOTIFICATION_ID, builder.build());

        Log.d(TAG, "原子岛已进入结束态: " + resultText + "/" + describeText
                + " 岛保留 " + END_KEEP_DURATION_SECONDS + "s 卡片保留 " + END_CARD_LINGER_SECONDS + "s");
        // appContext is kept non-null with the flag set to true, so the alarm handler sees an
        // active end state; title, exercise name and changedRecord are kept, while the timer
        // fields are cleared.
        appContext = ctx;
        totalSeconds = 0L;
        stopwatchMode = false;
        stopwatchStartMs = 0L;
        timerBaseRealtime = 0L;
        endStateActive = true;
        // 60s 后由 AlarmManager 派发 ACTION_END_DISMISS，届时再 cancel 整卡。
        scheduleEndCardDismiss(ctx);
    }

    /** 安排 60s 后整卡消失的 alarm。覆盖现有 pending（重复调用以最新为准）。 */
    private static void scheduleEndCardDismiss(Context ctx) {
        // Cancelling first and then setting leaves exactly one pending alarm, for the latest end
        // state.
        AlarmManager alarms = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        if (alarms == null) return;
        PendingIntent pi = buildEndDismissPendingIntent(ctx);
        alarms.cancel(pi);
        // Uses the RTC wall clock without waking the device; setAndAllowWhileIdle lets it fire
        // during Doze, e.g. a post at time T fires near T + 60000 ms.
        long triggerAtMs = System.currentTimeMillis() + END_CARD_LINGER_SECONDS * 1000L;
        alarms.setAndAllowWhileIdle(AlarmManager.RTC, triggerAtMs, pi);
    }

    /**
     * Builds a PendingIntent equal to the scheduled one, with the same action, package and request
     * code 2, which AlarmManager.cancel needs to match.
     */
    private static void cancelEndCardDismiss(Context ctx) {
        AlarmManager alarms = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        if (alarms == null) return;
        alarms.cancel(buildEndDismissPendingIntent(ctx));
    }

    /**
     * 停止按钮 / baseInfos.subInfoClickResp 绑的 PendingIntent：广播 ACTION_STOP。
     */
    private static PendingIntent buildStopPendingIntent(Context ctx) {
        // Request code 0; the explicit package keeps the broadcast inside this app, and
        // FLAG_RECEIVER_FOREGROUND gives it foreground delivery priority.
        Intent stop = new Intent(ACTION_STOP);
        stop.setPackage(ctx.getPackageName());
        stop.addFlags(Intent.FLAG_RECEIVER_FOREGROUND);
        return PendingIntent.getBroadcast(ctx, 0, stop,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * 计时中点击绑的 PendingIntent：拉起 MainActivity。
     */
    private static PendingIntent buildOpenAppPendingIntent(Context ctx) {
        // NEW_TASK is required to start an activity from a non-activity context; CLEAR_TOP brings
        // an existing MainActivity forward and removes activities above it.
        Intent open = new Intent(ctx, MainActivity.class);
        open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return PendingIntent.getActivity(ctx, NOTIFICATION_ID, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * 结束态点击绑的 PendingIntent：广播 ACTION_OPEN_AND_DISMISS。
     */
    private static PendingIntent buildOpenAndDismissPendingIntent(Context ctx) {
        // Request code 1, so it coexists with the stop intent (0) and the end-dismiss intent (2)
        // without replacing either.
        Intent open = new Intent(ACTION_OPEN_AND_DISMISS);
        open.setPackage(ctx.getPackageName());
        open.addFlags(Intent.FLAG_RECEIVER_FOREGROUND);
        return PendingIntent.getBroadcast(ctx, 1, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * 广播 intent —— 由 AlarmManager 60s 后触发，交给 VivoIslandReceiver 做 cancel。
     * requestCode 独立，避免和 open/stop PendingIntent 冲突。
     */
    private static PendingIntent buildEndDismissPendingIntent(Context ctx) {
        // Fired by AlarmManager, not by a tap, so no foreground receiver flag is added here.
        Intent dismiss = new Intent(ACTION_END_DISMISS);
        dismiss.setPackage(ctx.getPackageName());
        return PendingIntent.getBroadcast(ctx, END_DISMISS_REQUEST_CODE, dismiss,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /** AlarmManager 60s 到点：若当前仍处于结束态就清岛，否则跳过。 */
    public static void dismissEndCardIfIdle(Context ctx) {
        // A new countdown, a new stopwatch or a cancel clears the flag, so an alarm left over from
        // an earlier end state does not remove a newer island. A fresh process (no appContext yet;
        // a cancel also cancels this alarm) has lost the flag, so the end-state card is cleared
        // anyway.
        if (!endStateActive && appContext != null) {
            // Skips only when the flag is false and appContext is set, which means a newer timer
            // was started.
            Log.d(TAG, "清卡闹钟到点但已不在结束态（新一轮计时/已取消），跳过");
            return;
        }
        // Reached when the end state is still active, or when appContext is null;
        // cancelIslandNotification then resets the flag along with the rest of the state.
        Log.d(TAG, "结束态卡片保留 1min 到点，自动清卡");
        // cancelIslandNotification 会顺带清 endStateActive。
        cancelIslandNotification(ctx);
    }

    /**
     * 把秒数格式化为 HH:mm:ss（有小时时）或 mm:ss，负数按 0 处理。
     */
    private static String formatSeconds(int seconds) {
        // Examples: 3725 gives "01:02:05", 59 gives "00:59", -5 gives "00:00"; hours of 100 or
        // more are not padded, so 360000 gives "100:00:00".
        int totalSec = Math.max(0, seconds);
        int hours = totalSec / 3600;
        int minutes = (totalSec % 3600) / 60;
        int secs = totalSec % 60;
        String pad2h = hours < 10 ? "0" + hours : String.valueOf(hours);
        String pad2m = minutes < 10 ? "0" + minutes : String.valueOf(minutes);
        String pad2s = secs < 10 ? "0" + secs : String.valueOf(secs);
        if (hours > 0) return pad2h + ":" + pad2m + ":" + pad2s;
        return pad2m + ":" + pad2s;
    }

    /** vivo 原子岛 / superx 通道共享的品牌 logo。 */
    private static Icon vivoLogoIcon(Context context) {
        // Used as the brand icon on the card, the island's left side while running, the capsule
        // and the short info.
        return Icon.createWithResource(context, R.drawable.vivo_app_logo);
    }

    /**
     * Lets other code match or cancel this notification by id.
     */
    public static int getIslandNotificationId() {
        return NOTIFICATION_ID;
    }

}
