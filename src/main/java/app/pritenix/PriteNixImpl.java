/*
 * Posts one ongoing notification that carries a JSON focus parameter under the extra key
 * "miui.focus.param", so that system UI which supports it can draw the notification as a countdown
 * island or a stopwatch island. The public entry points check device support and store the title,
 * subtitle, seconds and application context in static fields. They then rebuild the whole
 * notification from those fields through showCountdown or buildStopwatchNotification. Each payload
 * is a tree of model objects serialized by the shared Gson, plus a Bundle of icons and a stop
 * action stored under the same key names the JSON refers to. Both modes post under one ID, so
 * showing one replaces the other, and update calls do nothing until a show call has stored the
 * context.
 */
package app.pritenix;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.obrelio.fitness.MainActivity;
import com.obrelio.fitness.R;
import com.obrelio.fitness.util.plugins.smart_island.miui.PriteNixReceiver;
import com.obrelio.fitness.util.plugins.smart_island.miui.model.ActionInfo;
import com.obrelio.fitness.util.plugins.smart_island.miui.model.BigIslandArea;
import com.obrelio.fitness.util.plugins.smart_island.miui.model.HighLightInfo;
import com.obrelio.fitness.util.plugins.smart_island.miui.model.ImageTextInfoLeft;
import com.obrelio.fitness.util.plugins.smart_island.miui.model.IslandParamRoot;
import com.obrelio.fitness.util.plugins.smart_island.miui.model.ParamIsland;
import com.obrelio.fitness.util.plugins.smart_island.miui.model.ParamV2;
import com.obrelio.fitness.util.plugins.smart_island.miui.model.PicInfo;
import com.obrelio.fitness.util.plugins.smart_island.miui.model.SameWidthDigitInfo;
import com.obrelio.fitness.util.plugins.smart_island.miui.model.SmallIslandArea;
import com.obrelio.fitness.util.plugins.smart_island.miui.model.TimerInfo;
import com.google.gson.Gson;

import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;

import app.island.IslandBridge;
import notification.IslandNotifications;

/**
 * 小米灵动岛实现：把焦点通知参数 miui.focus.param 写入通知，展示倒计时岛与正计时岛；
 * 不支持时返回 false，由调用方降级。
 */
public final class PriteNixImpl implements IslandBridge {
    private static final String TAG = "PriteNixImpl";
    /**
     * Shared by the countdown and stopwatch notifications, so posting either replaces the other,
     * and one cancel removes whichever is showing.
     */
    private static final int NOTIFICATION_ID = 1001;

    public static String subtitle = "";
    public static String title = "";
    /**
     * Seconds left in countdown mode, but in stopwatch mode this holds the elapsed seconds,
     * clamped to zero or more.
     */
    public static long remainingSeconds;
    /**
     * Set true only after a stopwatch show passes its support check, reset on failure or cancel;
     * updateStopwatch does nothing while it is false.
     */
    public static boolean stopwatchRunning;
    /**
     * Epoch milliseconds the stopwatch counts up from; it is written into the timer's timerWhen.
     */
    public static long stopwatchStartMillis;

    /**
     * Stored by the show calls and nulled by cancelNotification; the update calls treat null as
     * nothing being shown and return early.
     */
    public static Context appContext;
    /** Writes a field under its {@link serialization.JsonName} key when it has one. */
    public static final Gson gson = new com.google.gson.GsonBuilder().setFieldNamingStrategy(f ->
            f.isAnnotationPresent(serialization.JsonName.class) ? f.getAnnotation(serialization.JsonName.class).value() : f.getName()).create();
    /**
     * Filled lazily by ensureChannel or cancelNotification; while it is still null, both builders
     * build the notification but never post it.
     */
    public static NotificationManager notificationManager;

    public PriteNixImpl() {
    }

    /**
     * Returns false at once unless Build.MANUFACTURER equals the literal, ignoring case. If the
     * system property is set it returns true; otherwise it asks the status bar content provider
     * about this package, and a null reply or any exception counts as not allowed.
     */
    public final boolean isFocusIslandAllowed(Context context) {
        if (!Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
            return false;
        }
        // ROM 支持焦点岛特性（系统属性）时直接可展示；否则查询 canShowFocus 权限
        if (isIslandSupported()) {
            return true;
        }
        try {
            Bundle extras = new Bundle();
            extras.putString("package", context.getPackageName());
            Bundle bundle = context.getContentResolver().call(
                    Uri.parse("content://miui.statusbar.notification.public"),
                    "canShowFocus",
                    null,
                    extras);
            // The provider answers in a Bundle; a missing key defaults to false.
            return bundle != null && bundle.getBoolean("canShowFocus", false);
        } catch (Exception e) {
            Log.w(TAG, "检查焦点通知权限失败", e);
            return false;
        }
    }

    /**
     * Reads the hidden SystemProperties.getBoolean by reflection with a default of false, so a
     * missing class, a missing method or a failed invoke is logged and reported as unsupported;
     * showCountdown also uses it to pick its branch.
     */
    public static boolean isIslandSupported() {
        try {
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            java.lang.reflect.Method getBooleanMethod = systemPropertiesClass.getDeclaredMethod(
                    "getBoolean", String.class, boolean.class);
            return (Boolean) getBooleanMethod.invoke(null, "persist.sys.feature.island", false);
        } catch (Exception e) {
            Log.w(TAG, "检查灵动岛支持失败", e);
            return false;
        }
    }

    /**
     * Caches the NotificationManager on first use, then on API 26 and above creates the island
     * channel with its localized name and description before any notification is posted.
     */
    public static void ensureChannel(MainActivity activity) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            androidx.core.graphics.a_2.D();
            NotificationChannel channel =
                    IslandNotifications.createChannel(activity.getString(R.string.miui_island_channel_name));
            channel.setDescription(activity.getString(R.string.miui_island_channel_desc));
            IslandNotifications.configureChannel(channel);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Builds one ActionInfo whose action name equals the Bundle key under which the builders store
     * the real Notification.Action, which ties the JSON entry to the stop PendingIntent.
     */
    public static ArrayList buildActions() {
        ArrayList actions = new ArrayList();
        ActionInfo action = new ActionInfo();
        action.setAction("miui.focus.action_stop");
        action.setClickWithCollapse(true);
        action.setType(0);
        actions.add(action);
        return actions;
    }

    @Override
    public final void cancelCountdown() {
        cancelNotification(appContext);
    }

    @Override
    public final boolean showIsland(Context context, String title, String subtitle, long remainingSeconds) {
        try {
            // The fields are stored before the support check, so they already hold the new values
            // when false is returned.
            PriteNixImpl.subtitle = subtitle;
            PriteNixImpl.title = title;
            PriteNixImpl.remainingSeconds = remainingSeconds;
            appContext = context.getApplicationContext();

            if (!isFocusIslandAllowed(context)) {
                Log.w(TAG, "当前设备不支持小米灵动岛，降级为普通通知");
                return false;
            }
            ensureChannel((MainActivity)context);
            showCountdown((MainActivity)context);
            return true;
        } catch (Exception e) {
            Log.e(TAG, "显示灵动岛通知失败", e);
            return false;
        }
    }

    @Override
    public final void updateCountdown(long remainingSeconds, String title, String subtitle) {
        // Re-posts the island with the new end time and texts; nothing was shown before any show.
        if (appContext == null) return;
        PriteNixImpl.remainingSeconds = remainingSeconds;
        PriteNixImpl.title = title;
        PriteNixImpl.subtitle = subtitle;
        // showCountdown recomputes the end time from the current clock. For example, an update
        // with 90 seconds made at 1,000,000 ms sets the end to 1,090,000 ms.
        showCountdown(appContext);
    }

    /**
     * Prefers the application context of the given context and falls back to the stored one. It
     * cancels the shared ID and then resets every static field to its default, so later update
     * calls are ignored until the next show.
     */
    public static void cancelNotification(Context context) {
        Context ctx = context != null ? context.getApplicationContext() : appContext;
        if (ctx == null) {
            Log.w(TAG, "cancelIslandNotification: context 为空，无法取消");
            return;
        }
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.cancel(NOTIFICATION_ID);
            notificationManager = nm;
        }
        appContext = null;
        title = "";
        subtitle = "";
        remainingSeconds = 0;
        stopwatchRunning = false;
        stopwatchStartMillis = 0;
        Log.d(TAG, "灵动岛通知已取消");
    }

    /**
     * Both branches build the same model tree and differ only in the timer's timerSystemCurrent
     * and in which ParamIsland timeout they fill. The icons, the stop action and the texts are
     * added afterwards. The notification is posted only when a builder exists (API 26 and above)
     * and the manager is cached.
     */
    public static void showCountdown(Context activity) {
        String paramJson;
        Notification.Builder builder = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = IslandNotifications.createCountdownBuilder(activity);
        }
        if (isIslandSupported()) {
            ParamV2 param = new ParamV2();
            param.setBusiness("count_down");
            param.setEnableFloat(true);
            param.setUpdatable(true);
            // The timeout is in minutes, rounded up with a minimum of one. For example, 90 s gives
            // ceil(1.5)=2, and 0 s gives max(1, 0.0)=1.0, cast to 1.
            param.setTimeout((int) Math.max(1, Math.ceil(PriteNixImpl.remainingSeconds / 60.0)));
            param.setCancel(false);
            String resting = activity.getString(R.string.miui_island_resting);
            param.setTicker(resting);
            param.setAodTitle(resting);
            param.setFilterWhenNoPermission(true);
            param.setIslandFirstFloat(false);

            // 2. 倒计时组件
            TimerInfo timerInfo = new TimerInfo();
            // The countdown uses type -1 with an end timestamp, while the stopwatch uses type 1
            // with its start timestamp.
            timerInfo.setTimerType(-1);
            timerInfo.setTimerTotal(0L);
            long currentTimeMillis = System.currentTimeMillis();
            // For example, a clock of 1,000,000 ms and 90 s remaining give 1,090,000 ms.
            long endTime = currentTimeMillis + (PriteNixImpl.remainingSeconds * 1000);
            timerInfo.setTimerWhen(endTime);
            timerInfo.setTimerSystemCurrent(0L);

            // 3. 灵动岛配置
            ParamIsland paramIsland = new ParamIsland();
            paramIsland.setIslandProperty(1);
            // This branch gives the island timeout in whole seconds, so 90 stays 90; the other
            // branch fills timeout in minutes instead.
            paramIsland.setIslandTimeout((int) PriteNixImpl.remainingSeconds);

            // 4. 大岛区域
            BigIslandArea bigIslandArea = new BigIslandArea();

            // 左侧图标
            PicInfo picInfo = new PicInfo(1, "miui.focus.pic_icon");
            ImageTextInfoLeft imageTextInfoLeft = new ImageTextInfoLeft();
            imageTextInfoLeft.setType(1);
            imageTextInfoLeft.setPicInfo(picInfo);
            bigIslandArea.setImageTextInfoLeft(imageTextInfoLeft);
            // 右侧倒计时
            SameWidthDigitInfo sameWidthDigitInfo = new SameWidthDigitInfo();
            // The same TimerInfo instance also feeds highlightInfo below, so the big island and
            // the highlight show the same end time.
            sameWidthDigitInfo.setTimerInfo(timerInfo);
            bigIslandArea.setSameWidthDigitInfo(sameWidthDigitInfo);
            paramIsland.setBigIslandArea(bigIslandArea);

            // 5. 小岛区域
            SmallIslandArea smallIslandArea = new SmallIslandArea();
            PicInfo smallPic = new PicInfo(1, "miui.focus.pic_icon");
            smallIslandArea.setPicInfo(smallPic);
            paramIsland.setSmallIslandArea(smallIslandArea);
            // highlightInfo
            HighLightInfo highlightInfo = new HighLightInfo();
            highlightInfo.setTimerInfo(timerInfo);
            param.setHighlightInfo(highlightInfo);
            // 6. 通知图标
            PicInfo logo = new PicInfo(1, "miui.focus.logo");
            param.setPicInfo(logo);

            // 7. 交互
            ArrayList actions = buildActions();
            param.setActions(actions);

            param.setParamIsland(paramIsland);

            // The root is serialized with the shared Gson, so fields annotated with JsonName
            // appear under those keys.
            IslandParamRoot root = new IslandParamRoot(param);

            paramJson = gson.toJson(root);
        } else {
            ParamV2 param = new ParamV2();
            param.setBusiness("count_down");
            param.setEnableFloat(true);
            param.setUpdatable(true);
            param.setTimeout((int) Math.max(1, Math.ceil(PriteNixImpl.remainingSeconds / 60.0)));
            param.setCancel(false);
            String resting = activity.getString(R.string.miui_island_resting);
            param.setTicker(resting);
            param.setAodTitle(resting);
            param.setFilterWhenNoPermission(true);
            param.setIslandFirstFloat(false);

            // 2. 倒计时组件
            TimerInfo timerInfo = new TimerInfo();
            timerInfo.setTimerType(-1);
            timerInfo.setTimerTotal(0L);
            long currentTimeMillis = System.currentTimeMillis();
            long endTime = currentTimeMillis + (PriteNixImpl.remainingSeconds * 1000);
            timerInfo.setTimerWhen(endTime);
            // Unlike the supported branch, this one passes the current clock here instead of 0.
            timerInfo.setTimerSystemCurrent(System.currentTimeMillis());

            // 3. 灵动岛配置
            ParamIsland paramIsland = new ParamIsland();
            paramIsland.setIslandProperty(1);
            // This local shadows the static field and holds minutes, not seconds; for example, 90
            // s gives 2.
            int remainingSeconds = (int) Math.ceil(PriteNixImpl.remainingSeconds / 60.0);
            // This sets timeout rather than islandTimeout.
            paramIsland.setTimeout(remainingSeconds);

            // 4. 大岛区域
            BigIslandArea bigIslandArea = new BigIslandArea();

            // 左侧图标
            PicInfo picInfo = new PicInfo(1, "miui.focus.pic_icon");
            ImageTextInfoLeft imageTextInfoLeft = new ImageTextInfoLeft();
            imageTextInfoLeft.setType(1);
            imageTextInfoLeft.setPicInfo(picInfo);
            bigIslandArea.setImageTextInfoLeft(imageTextInfoLeft);
            // 右侧倒计时
            SameWidthDigitInfo sameWidthDigitInfo = new SameWidthDigitInfo();
            sameWidthDigitInfo.setTimerInfo(timerInfo);
            bigIslandArea.setSameWidthDigitInfo(sameWidthDigitInfo);
            paramIsland.setBigIslandArea(bigIslandArea);

            // 5. 小岛区域
            SmallIslandArea smallIslandArea = new SmallIslandArea();
            PicInfo smallPic = new PicInfo(1, "miui.focus.pic_icon");
            smallIslandArea.setPicInfo(smallPic);
            paramIsland.setSmallIslandArea(smallIslandArea);
            // highlightInfo
            HighLightInfo highlightInfo = new HighLightInfo();
            highlightInfo.setTimerInfo(timerInfo);
            param.setHighlightInfo(highlightInfo);
            // 6. 通知图标
            PicInfo logo = new PicInfo(1, "miui.focus.logo");
            param.setPicInfo(logo);

            // 7. 交互
            ArrayList actions = buildActions();
            param.setActions(actions);

            param.setParamIsland(paramIsland);

            IslandParamRoot root = new IslandParamRoot(param);

            paramJson = gson.toJson(root);
        }

        Log.d(TAG, "========================灵动岛参数========================");
        Log.d(TAG, paramJson);
        Log.d(TAG, "========================灵动岛参数========================");



        Bundle bundle = new Bundle();
        Bundle pics = new Bundle();


        // The keys must match the names used by the PicInfo entries in the JSON. The stop icon is
        // added to the Bundle as well, although no PicInfo here names it.
        pics.putParcelable("miui.focus.pic_icon",
                Icon.createWithResource(activity, R.drawable.count_down_xiaomi_island_icon));
        pics.putParcelable("miui.focus.logo",
                Icon.createWithResource(activity, R.drawable.ali_auth_logo));
        pics.putParcelable("miui.focus.stop",
                Icon.createWithResource(activity, R.drawable.count_down_xiaomi_island_stop_icon));
        bundle.putBundle("miui.focus.pics", pics);
        Bundle params = new Bundle();
        // Setting the package limits the broadcast to this app. With request code 0 and
        // FLAG_UPDATE_CURRENT, every post (the stopwatch included) reuses one PendingIntent, and
        // FLAG_IMMUTABLE is required on API 31 and above.
        Intent stopIntent = new Intent("com.obrelio.fitness.ACTION_STOP");
        stopIntent.setPackage(activity.getPackageName());
        stopIntent.addFlags(Intent.FLAG_RECEIVER_FOREGROUND);
        PendingIntent stopPendingIntent =
                PendingIntent.getBroadcast(activity, 0, stopIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // 构建 Action
        Notification.Action action = new Notification.Action.Builder(
                Icon.createWithResource(activity, R.drawable.count_down_xiaomi_island_stop_icon),
                activity.getString(R.string.miui_island_stop),
                stopPendingIntent
        ).build();

        // This key must equal the action name set in buildActions.
        params.putParcelable("miui.focus.action_stop", action);
        bundle.putBundle("miui.focus.actions", params);

        // The builder is null below API 26, and then nothing is posted at all.
        if (builder != null) {
            builder.addExtras(bundle)
                    .setContentTitle(PriteNixImpl.title)
                    .setContentText(activity.getString(R.string.miui_island_timing, PriteNixImpl.subtitle))
                    .setSmallIcon(activity.getApplicationInfo().icon)
                    .setOngoing(true)
                    .setAutoCancel(false);
        }

        if (builder != null) {
            Notification notification = builder.build();
            // The JSON string is written into the built notification's extras, so it is present
            // when notify runs.
            notification.extras.putString("miui.focus.param", paramJson);
            if (notificationManager != null) {
                // Re-notifying the same ID replaces the shown notification, which is how
                // updateCountdown refreshes it.
                notificationManager.notify(NOTIFICATION_ID, notification);
                Log.d(TAG, "灵动岛通知已显示: " + PriteNixImpl.title + " - " +  PriteNixImpl.subtitle + " 剩余: " + PriteNixImpl.remainingSeconds);
            }
        }
    }

    @Override
    public final void setupMethodChannel(MethodChannel methodChannel){
        // Hands the channel to PriteNixReceiver through its static field.
        PriteNixReceiver.flutterMethodChannel = methodChannel;
    }

    @Override
    public final boolean showStopwatch(Context context, String title, String subtitle,
                                 int elapsedSeconds, long startMillis) {
        try {
            PriteNixImpl.subtitle = subtitle != null ? subtitle : "";
            PriteNixImpl.title = (title != null && !title.isEmpty()) ? title : context.getString(R.string.rest_stopwatch_title);
            PriteNixImpl.remainingSeconds = Math.max(0, elapsedSeconds);
            PriteNixImpl.stopwatchStartMillis = startMillis > 0
                    ? startMillis
                    : (System.currentTimeMillis() - Math.max(0, elapsedSeconds) * 1000L);
            appContext = context.getApplicationContext();
            // Only the system property is checked here, not the manufacturer or the canShowFocus
            // query that showIsland uses.
            if (!isIslandSupported()) {
                Log.d(TAG, "当前系统不支持超级岛，正计时降级为常驻通知");
                return false;
            }
            ensureChannel(((MainActivity) context));
            // This flag is set before the build, so an exception thrown while building resets it
            // below.
            stopwatchRunning = true;
            buildStopwatchNotification(context);
            return true;
        } catch (Exception e) {
            Log.e(TAG, "显示正计时岛失败", e);
            stopwatchRunning = false;
            return false;
        }
    }


    @Override
    public final void updateStopwatch(int elapsedSeconds, String title, String subtitle) {
        if (appContext == null || !stopwatchRunning) {
            return;
        }
        PriteNixImpl.remainingSeconds = Math.max(0, elapsedSeconds);
        if (title != null && !title.isEmpty()) {
            PriteNixImpl.title = title;
        }
        if (subtitle != null) {
            PriteNixImpl.subtitle = subtitle;
        }
        try {
            buildStopwatchNotification(appContext);
        } catch (Exception e) {
            Log.e(TAG, "更新正计时岛失败", e);
        }
    }

    /**
     * Builds a count-up payload from stopwatchStartMillis without branching on device support,
     * serializes it, and posts it under the shared ID when a builder and the manager exist.
     * Floating is off and protocol is set to 1, unlike the countdown.
     */
    public static void buildStopwatchNotification(Context context) {
        Notification.Builder builder;

        ParamV2 param = new ParamV2();
        param.setProtocol(1);
        param.setBusiness("rest_stopwatch");
        param.setEnableFloat(false);
        param.setUpdatable(true);
        // 24*60 = 1440 minutes, which is one day.
        param.setTimeout(24 * 60);
        param.setCancel(false);
        param.setIslandFirstFloat(false);
        param.setFilterWhenNoPermission(true);

        String stopwatchTitle = context.getString(R.string.rest_stopwatch_title);
        param.setTicker(stopwatchTitle);
        param.setAodTitle(stopwatchTitle);

        // 计时器：正计时，从开始时间向上走
        TimerInfo timerInfo = new TimerInfo();
        timerInfo.setTimerType(1);
        timerInfo.setTimerTotal(0L);
        timerInfo.setTimerWhen(stopwatchStartMillis);
        timerInfo.setTimerSystemCurrent(0L);

        ParamIsland paramIsland = new ParamIsland();
        paramIsland.setIslandProperty(1);
        // 24*60*60 = 86400 seconds, the same day expressed in seconds, while the next line gives
        // it in minutes.
        paramIsland.setIslandTimeout(24 * 60 * 60);
        paramIsland.setTimeout(24 * 60);

        // 左侧图标 + 计时
        PicInfo picInfo = new PicInfo(1, "miui.focus.pic_icon");
        ImageTextInfoLeft imageTextInfoLeft = new ImageTextInfoLeft();
        imageTextInfoLeft.setType(1);
        imageTextInfoLeft.setPicInfo(picInfo);

        SameWidthDigitInfo sameWidthDigitInfo = new SameWidthDigitInfo();
        sameWidthDigitInfo.setTimerInfo(timerInfo);

        BigIslandArea bigIslandArea = new BigIslandArea();
        bigIslandArea.setImageTextInfoLeft(imageTextInfoLeft);
        bigIslandArea.setSameWidthDigitInfo(sameWidthDigitInfo);
        paramIsland.setBigIslandArea(bigIslandArea);

        SmallIslandArea smallIslandArea = new SmallIslandArea();
        smallIslandArea.setPicInfo(new PicInfo(1, "miui.focus.pic_icon"));
        paramIsland.setSmallIslandArea(smallIslandArea);

        HighLightInfo highlightInfo = new HighLightInfo();
        highlightInfo.setTimerInfo(timerInfo);
        param.setHighlightInfo(highlightInfo);
        param.setParamIsland(paramIsland);

        ArrayList actions = buildActions();
        param.setActions(actions);

        param.setPicInfo(new PicInfo(1, "miui.focus.logo"));

        IslandParamRoot root = new IslandParamRoot(param);
        String paramJson = gson.toJson(root);

        // 创建 Notification.Builder
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = IslandNotifications.createStopwatchBuilder(context);
        } else {
            builder = null;
        }

        if (builder != null) {
            // 设置 extras（pics、actions）
            Bundle bundle = new Bundle();
            Bundle pics = new Bundle();
            // Unlike the countdown, this Bundle holds no stop icon under "miui.focus.stop".
            pics.putParcelable("miui.focus.pic_icon",
                    Icon.createWithResource(context, R.drawable.count_down_xiaomi_island_icon));
            pics.putParcelable("miui.focus.logo",
                    Icon.createWithResource(context, R.drawable.ali_auth_logo));
            bundle.putBundle("miui.focus.pics", pics);

            Bundle params = new Bundle();
            Intent stopIntent = new Intent("com.obrelio.fitness.ACTION_STOP");
            stopIntent.setPackage(context.getPackageName());
            stopIntent.addFlags(Intent.FLAG_RECEIVER_FOREGROUND);
            PendingIntent stopPendingIntent = PendingIntent.getBroadcast(context, 0, stopIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            Notification.Action action = new Notification.Action.Builder(
                    Icon.createWithResource(context, R.drawable.count_down_xiaomi_island_stop_icon),
                    context.getString(R.string.miui_island_stop),
                    stopPendingIntent
            ).build();
            params.putParcelable("miui.focus.action_stop", action);
            bundle.putBundle("miui.focus.actions", params);

            builder.addExtras(bundle)
                    .setContentTitle(PriteNixImpl.title);
            // 构建 contentText：有小时时显示"时:分:秒"，否则显示"分:秒"，各段补零到两位
            int totalSeconds = Math.max(0, (int) PriteNixImpl.remainingSeconds);
            int hours = totalSeconds / 3600;
            int minutes = (totalSeconds % 3600) / 60;
            int seconds = totalSeconds % 60;
            String hh = hours < 10 ? ("0" + hours) : String.valueOf(hours);
            String mm = minutes < 10 ? ("0" + minutes) : String.valueOf(minutes);
            String ss = seconds < 10 ? ("0" + seconds) : String.valueOf(seconds);
            String timeText = hours > 0
                    ? (hh + ":" + mm + ":" + ss)
                    : (mm + ":" + ss);
            builder.setContentText(context.getString(R.string.rest_stopwatch_text_format, timeText))
                    .setSmallIcon(context.getApplicationInfo().icon)
                    .setOngoing(true)
                    .setAutoCancel(false);


            // 构建 Notification 并写入焦点通知参数 param
            Notification notification = builder.build();
            notification.extras.putString("miui.focus.param", paramJson);

            // The JSON is built even when nothing is posted; without the cached manager this call
            // does nothing.
            if (notificationManager != null) {
                notificationManager.notify(NOTIFICATION_ID, notification);
            }
        }
    }
}
