/*
 * Native side of the Flutter method calls for the rest lock page. Arming stores the latest page
 * content and end-sound settings, rebinds the static reply channel, registers a screen-off
 * receiver once, reschedules or cancels the countdown alarm, and refreshes a visible lock page.
 * Disarming undoes each of these steps. The static channel and instance are read by sendToFlutter
 * and playEndReminder, which the page's listeners call. Context is assigned only on arm, so a
 * disarm before any arm skips the alarm cancel.
 */
package app.overlay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import countdown.CountdownNotifier;
import app.receiver.DispatchReceiver;
import vibration.VibrationHelper;

import com.obrelio.fitness.MainActivity;
import com.obrelio.fitness.R;
import com.obrelio.fitness.util.plugins.RestLockActivity;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.lang.ref.Reference;
import java.util.HashMap;

/**
 * 锁屏训练页原生通道: 登记/撤销锁屏训练页, 锁屏相关权限查询与跳转, 到点提醒.
 */
public final class RestLockOverlayPlugin implements MethodHandler {
    private static final String TAG = "RestLockCountdown";

    // 到点提醒节流: 3 秒内只响一次
    public static volatile long lastEndReminderMs = 0L;
    public Context context;

    public boolean armed = false;
    // 最后一次登记的锁屏页内容
    public String restName;
    public String nextLabel;
    public String nextName;
    public String nextDetail;
    /**
     * Wall-clock end time of the countdown in milliseconds; 0 means no countdown.
     */
    public long endMs = 0L;
    public long maxMs = 0L;
    // 结束提示音配置
    public String endSound = null;
    public Double endVolume = null;
    public String endUsage = null;

    /**
     * playEndReminder reads its end-sound settings from here; when this is null, the reminder
     * plays with null sound and volume.
     */
    public static RestLockOverlayPlugin instance = null;

    // 熄屏广播接收器
    public DispatchReceiver receiver;
    /**
     * Prevents a second registration of the receiver. Both setting and clearing it happen while
     * holding this object's lock.
     */
    public boolean receiverRegistered = false;

    // 锁屏页动作回流 Flutter 的通道
    public static MethodChannel channel = null;

    @NonNull
    @Override
    public String getName() {
        // The reported name is the arm method; supports() lists all five methods this handler
        // answers.
        return "armRestLockOverlay";
    }

    @Override
    public boolean supports(String method) {
        return "armRestLockOverlay".equals(method) || "disarmRestLockOverlay".equals(method)
                || "checkLockScreenPermission".equals(method) || "openAppDetailSetting".equals(method)
                || "isLockPageShowing".equals(method);
    }

    @Override
    public void call(MainActivity activity, @NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        switch (call.method) {
            case "armRestLockOverlay": {
                // 绑定回流通道
                if (activity != null) {
                    try {
                        FlutterEngine engine = MainActivity.flutterEngine;
                        if (engine != null) {
                            // Each arm builds a fresh channel on the engine's messenger and
                            // replaces the static one, so events go to whichever engine was
                            // current at the last arm.
                            channel = new io.flutter.plugin.common.MethodChannel(
                                    engine.getDartExecutor().getBinaryMessenger(),
                                    "com.obrelio/native_channel");
                        }
                    } catch (Exception e) {
                        android.support.v4.media.a_2.B(e, new StringBuilder("绑定回流通道失败: "), TAG);
                    }
                }

                String restName = argString(call, "restName");
                String nextLabel = argString(call, "nextLabel");
                String nextName = argString(call, "nextName");
                String nextDetail = argString(call, "nextDetail");
                long endMs = 0L;
                {
                    Object v = call.argument("countdownEndMs");
                    // Missing or non-numeric values stay 0, and negatives are clamped to 0 (for
                    // example, -5 becomes 0).
                    if (v instanceof Number) endMs = Math.max(0L, ((Number) v).longValue());
                }
                long maxMs = 0L;
                {
                    Object v = call.argument("countdownMaxMs");
                    if (v instanceof Number) maxMs = Math.max(0L, ((Number) v).longValue());
                }
                String endSound = argString(call, "endSound");
                Double endVolume = null;
                {
                    Object v = call.argument("endVolume");
                    // This stays null when absent, so a missing volume is kept distinct from a
                    // volume of 0.
                    if (v instanceof Number) endVolume = ((Number) v).doubleValue();
                }
                String endUsage = argString(call, "endUsage");

                // The application context is used, so the later receiver and alarm calls are not
                // tied to this activity's lifetime.
                context = activity.getApplicationContext();
                this.restName = restName;
                this.nextLabel = nextLabel;
                this.nextName = nextName;
                this.nextDetail = nextDetail;
                this.endMs = endMs;
                this.maxMs = maxMs;
                this.endSound = endSound;
                this.endVolume = endVolume;
                this.endUsage = endUsage;

                // 读取背景配置(结果未使用)
                bgMode(context);
                context.getApplicationContext()
                        .getSharedPreferences("rest_lock_pref", Context.MODE_PRIVATE)
                        .getString("bg_path", "");

                armed = true;

                // 注册熄屏广播接收器
                synchronized (this) {
                    // A repeated arm reuses the existing receiver instead of registering another
                    // one.
                    if (!receiverRegistered) {
                        receiver = new DispatchReceiver(this, 4);
                        IntentFilter filter = new IntentFilter();
                        filter.addAction(Intent.ACTION_SCREEN_OFF);
                        ContextCompat.registerReceiver(context, receiver, filter,
                                ContextCompat.RECEIVER_EXPORTED);
                        receiverRegistered = true;
                    }
                }

                // 按倒计时结束时间重排或撤销到点闹钟
                if (context != null) {
                    // Because armed was just set, the choice depends on endMs alone. A future end
                    // time prepares the reminder and moves the alarm to it; 0 or a past time
                    // cancels the alarm.
                    if (armed && endMs > System.currentTimeMillis()) {
                        try {
                            CountdownNotifier.prepareEndReminder(context,
                                    context.getString(R.string.training_countdown),
                                    context.getString(R.string.countdown_finished),
                                    endSound, endVolume, endUsage, false);
                            CountdownNotificationHandler.rescheduleAlarmAt(context, endMs);
                            // Remaining seconds use integer division, so 9500 ms is logged as 9s.
                            Log.d(TAG, "updateEndAlarm: 已重排到点闹钟 triggerAt=" + endMs
                                    + "（" + ((endMs - System.currentTimeMillis()) / 1000) + "s 后）");
                        } catch (Exception e) {
                            Log.e(TAG, "排到点提醒失败", e);
                        }
                    } else {
                        Log.d(TAG, "updateEndAlarm: 撤销到点闹钟（armed=" + armed + ", endMs=" + endMs + "）");
                        CountdownNotificationHandler.cancelCountdown(context);
                    }
                }

                // 锁屏页正在显示时用新数据刷新
                if (RestLockActivity.isActive()) {
                    // The running page is held through a reference that may already be cleared, so
                    // both a null page and a finishing page are skipped.
                    Reference reference = RestLockActivity.sInstance;
                    RestLockActivity restActivity = reference == null ? null : (RestLockActivity) reference.get();
                    android.util.Log.d("RestLockActivity", "updateIfRunning: running=" + (restActivity != null && !restActivity.isFinishing())
                            + ", endMs=" + endMs + ", maxMs=" + maxMs + ", restName=" + restName + ", nextName=" + nextName);
                    if (restActivity != null && !restActivity.isFinishing()) {
                        restActivity.applyContent(restName, nextLabel, endMs, maxMs, nextName, nextDetail);
                    }
                }

                Log.d(TAG, "已登记锁屏训练页，countdownEnd=" + endMs);
                result.success(null);
                break;
            }
            case "isLockPageShowing": {
                result.success(RestLockActivity.isActive());
                break;
            }
            case "disarmRestLockOverlay": {
                armed = false;
                endSound = null;
                endVolume = null;
                endUsage = null;
                unregisterScreenOffReceiver();
                // 关闭正在显示的锁屏页
                Reference reference = RestLockActivity.sInstance;
                Activity currentActivity = reference == null ? null : (RestLockActivity) reference.get();
                if (currentActivity != null && !currentActivity.isFinishing()) {
                    currentActivity.finish();
                    // Passing 0, 0 removes the closing animation, so the page disappears at once.
                    currentActivity.overridePendingTransition(0, 0);
                }
                // The text fields end up as empty strings rather than null, matching what
                // argString returns for missing arguments.
                restName = "";
                nextLabel = "";
                nextName = "";
                nextDetail = "";
                endMs = 0L;
                maxMs = 0L;
                // 撤销到点闹钟
                if (context != null) {
                    // context is null only if arm has never run, in which case this object never
                    // scheduled an alarm.
                    CountdownNotificationHandler.cancelCountdown(context);
                }
                Log.d(TAG, "已撤销锁屏训练页登记");
                result.success(null);
                break;
            }
            case "checkLockScreenPermission": {
                // The result map always holds lockScreen and bgStart, each set to "granted",
                // "denied" or "unknown".
                HashMap<String, String> perms = new HashMap<>();
                // A null manufacturer becomes "" so contains() cannot fail; unmatched
                // manufacturers report "unknown" for both keys.
                String m = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
                if (m.contains("vivo")) {
                    // vivo: 通过权限 contentprovider 查询状态位
                    perms.put("lockScreen", permissionLabel(queryVivoPermission(activity, "content://com.vivo.permissionmanager.provider.permission/control_locked_screen_action")));
                    perms.put("bgStart", permissionLabel(queryVivoPermission(activity, "content://com.vivo.permissionmanager.provider.permission/start_bg_activity")));
                } else if (m.contains("xiaomi") || m.contains("redmi")) {
                    perms.put("lockScreen", permissionLabel(checkAppOp(activity, 10020)));
                    perms.put("bgStart", permissionLabel(checkAppOp(activity, 10021)));
                } else {
                    perms.put("lockScreen", "unknown");
                    perms.put("bgStart", "unknown");
                }
                result.success(perms);
                break;
            }
            case "openAppDetailSetting": {
                try {
                    // 优先直达应用权限页, 失败退回应用详情页
                    try {
                        // startActivity throws if no screen handles this settings action, and the
                        // code then falls back.
                        Intent manageIntent = new Intent("android.intent.action.MANAGE_APP_PERMISSIONS");
                        manageIntent.putExtra(Intent.EXTRA_PACKAGE_NAME, activity.getPackageName());
                        activity.startActivity(manageIntent);
                        Log.d(TAG, "权限跳转: 应用权限页已启动");
                        result.success(null);
                        // The break inside the inner try leaves the switch directly, so the
                        // fallback runs only after the first launch threw.
                        break;
                    } catch (Exception e) {
                        Log.w(TAG, "权限跳转: 应用权限页失败, 退回应用详情页: " + e);
                    }
                    Uri packageUri = Uri.parse("package:" + activity.getPackageName());
                    Intent settingIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    settingIntent.setData(packageUri);
                    activity.startActivity(settingIntent);
                    Log.d(TAG, "权限跳转: 应用详情页已启动(兜底)");
                    result.success(null);
                } catch (Exception e) {
                    Log.e(TAG, "权限跳转: 全部失败", e);
                    // Flutter receives this error code only when both launches failed.
                    result.error("OPEN_APP_DETAIL_SETTING_FAILED", e.getMessage(), null);
                }
                break;
            }
            default:
                result.notImplemented();
        }
    }

    /** 注销熄屏广播接收器 */
    public synchronized void unregisterScreenOffReceiver() {
        if (receiverRegistered && receiver != null) {
            try {
                // context is non-null here because registration happens only in arm, after context
                // has been set.
                context.unregisterReceiver(receiver);
            } catch (Exception e) {
                Log.e(TAG, "注销锁屏广播失败", e);
            }
            // The registration state is cleared even when unregistering throws, so the next arm
            // registers afresh.
            receiver = null;
            receiverRegistered = false;
        }
    }

    /**
     * Returns "" for a missing key or a non-string value, so the stored text fields are never null
     * after arm.
     */
    public static String argString(MethodCall call, String key) {
        Object v = call.argument(key);
        return v instanceof String ? (String) v : "";
    }

    /** 当前背景模式, 默认内置 0 号背景 */
    public static String bgMode(Context context) {
        // This is the same preferences file that the arm path reads bg_path from.
        return context.getApplicationContext().getSharedPreferences("rest_lock_pref", Context.MODE_PRIVATE)
                .getString("bg_mode", "builtin:0");
    }

    /** 通过回流通道把锁屏页事件发给 Flutter; 通道不可用时只记日志 */
    public static void sendToFlutter(String method, HashMap<String, Object> args) {
        // Reading the static field once into a local keeps the null check and the call on the same
        // channel.
        MethodChannel current = channel;
        if (current != null) {
            try {
                current.invokeMethod(method, args);
                Log.d(TAG, "锁屏页回流 " + method + " " + args);
            } catch (Exception e) {
                Log.e(TAG, "锁屏页回流失败 " + method, e);
            }
            return;
        }
        Log.w(TAG, "回流通道不可用（进程未运行），忽略 " + method);
    }

    /** 查 MIUI 权限状态: MODE_ALLOWED(0) 为放行; 查询失败返 null */
    public static Boolean checkAppOp(MainActivity activity, int op) {
        try {
            // checkOpNoThrow is called through reflection with the op, this app's uid and its
            // package name. Any failure, including a missing method, yields null.
            Object appOps = activity.getSystemService("appops");
            if (appOps instanceof android.app.AppOpsManager) {
                Object mode = appOps.getClass()
                        .getMethod("checkOpNoThrow", int.class, int.class, String.class)
                        .invoke(appOps, op, android.os.Process.myUid(), activity.getPackageName());
                // The invoke result is unboxed as an int and compared to MODE_ALLOWED; any other
                // mode counts as denied.
                return (int) mode == android.app.AppOpsManager.MODE_ALLOWED;
            }
        } catch (Throwable t) {
            Log.w(TAG, "MIUI 权限查询失败: " + t.getMessage());
        }
        return null;
    }

    public static String permissionLabel(Boolean granted) {
        if (granted == null) return "unknown";
        return granted ? "granted" : "denied";
    }

    /** 查 vivo 权限状态: contentprovider 返回 currentstate=0 为放行; 查询失败返 null */
    public static Boolean queryVivoPermission(MainActivity activity, String providerUri) {
        android.content.ContentResolver cr = activity.getContentResolver();
        if (cr == null) return null;
        // try-with-resources closes the cursor, and only the first row matching this package name
        // is read.
        try (android.database.Cursor cursor = cr.query(android.net.Uri.parse(providerUri),
                null, "pkgname = ?", new String[]{activity.getPackageName()}, null)) {
            // No cursor, no rows or no currentstate column each give null, which is reported as
            // "unknown".
            if (cursor == null || !cursor.moveToFirst()) return null;
            int idx = cursor.getColumnIndex("currentstate");
            if (idx < 0) return null;
            return cursor.getInt(idx) == 0;
        } catch (Throwable t) {
            Log.w(TAG, "vivo 权限查询失败: " + t.getMessage());
            return null;
        }
    }

    /**
     * 到点提醒: 震动并播放结束提示音(SoundPlayerHandler.playSound), 3 秒内重复调用节流跳过.
     */
    public static void playEndReminder(Context context) {
        // The throttle uses elapsedRealtime, which wall-clock changes do not affect. For example,
        // with the last reminder at 10000, a call at 12500 is skipped (2500 < 3000) and a call at
        // 13000 plays.
        long nowReal = android.os.SystemClock.elapsedRealtime();
        if (nowReal - lastEndReminderMs < 3000) {
            Log.d(TAG, "playEndReminder: 节流跳过（3s 内已提醒过）");
            return;
        }
        // The time is recorded before vibrating and playing, so a failure in either one still
        // counts toward the throttle.
        lastEndReminderMs = nowReal;
        RestLockOverlayPlugin inst = instance;
        Log.d(TAG, "playEndReminder: sound=" + (inst == null ? null : inst.endSound) + ", volume=" + (inst == null ? null : inst.endVolume) + ", usage=alarm");
        try {
            android.os.Vibrator vib = (android.os.Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vib != null && vib.hasVibrator()) {
                // Android vibration pattern: wait 0 ms, buzz 400, pause 200, buzz 400; -1 means no
                // repeat.
                long[] pattern = {0, 400, 200, 400};
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    vib.vibrate(VibrationHelper.createWaveform(pattern));
                } else {
                    vib.vibrate(pattern, -1);
                }
            }
        } catch (Exception e) {
            android.support.v4.media.a_2.B(e, new StringBuilder("到点震动失败: "), TAG);
        }
        RestLockOverlayPlugin current = instance;
        // The sound plays even if vibration failed. instance is read again here, and the usage is
        // always "alarm".
        SoundPlayerHandler.playSound(context, current == null ? null : current.endSound, current == null ? null : current.endVolume, "alarm");
    }

}
