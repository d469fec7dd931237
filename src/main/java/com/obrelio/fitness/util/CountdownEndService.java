/*
 * Foreground service run when a countdown ends. Title, content, sound, volume and usage come from
 * CountdownNotifier's preferences. If RestLockActivity is active, it only briefly enters the
 * foreground and then stops. If "defer_foreground_ring" is set and the process is in the
 * foreground, it moves the island to its ended state without sound or vibration. Otherwise it
 * posts the notification, updates the island, vibrates, plays the sound and stops after 6 s. Each
 * path that passes the action check calls startForeground on API 26+ before stopping, as a service
 * launched by startForegroundService must.
 */
package com.obrelio.fitness.util;

import countdown.CountdownNotifier;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.os.VibratorManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.obrelio.fitness.MainActivity;
import com.obrelio.fitness.R;
import com.obrelio.fitness.util.variant.VariantBridge;

import app.overlay.SoundPlayerHandler;

import java.util.List;

/**
 * 倒计时结束前台服务：倒计时到点后由 {@link CountDownReceiver} 启动，
 * 在此服务内发送通知并执行震动与铃声。
 */
public class CountdownEndService extends Service {

  private static final String TAG = "CountdownEndService";

  /**
   * 震动模式（毫秒）：立即开始，震 0.4s、停 0.2s、再震 0.4s。
   */
  public static final long[] VIBRATE_PATTERN = new long[]{0, 400, 200, 400};

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // A null intent or any other action ends the service without touching the notification.
    if (intent == null) {
      stopSelf();
      return START_NOT_STICKY;
    }
    String action = intent.getAction();
    if (!CountDownReceiver.ACTION_COUNTDOWN_END.equals(action)) {
      stopSelf();
      return START_NOT_STICKY;
    }

    // 锁屏直达页展示中时到点提醒由该页播放，服务只短暂进入前台后退出。
    if (com.obrelio.fitness.util.plugins.RestLockActivity.isActive()) {
      Log.d(TAG, "锁屏直达页展示中，到点提醒由其播放，服务跳过");
      Context appCtxTicking = getApplicationContext();
      android.content.SharedPreferences prefsTicking =
          CountdownNotifier.getPrefs(appCtxTicking);
      String titleTicking =
          prefsTicking.getString("title", appCtxTicking.getString(R.string.countdown_finished));
      String contentTicking =
          prefsTicking.getString("content", appCtxTicking.getString(R.string.countdown_finished));
      Notification notificationTicking =
          buildCountdownNotification(titleTicking, contentTicking);
      // startForeground is still required here even though the page plays the alert; API 34+
      // passes the special-use type explicitly, and below API 26 no foreground call is made.
      if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
        androidx.core.app.ServiceCompat.startForeground(
            this, 2001, notificationTicking,
            android.content.pm.ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE);
      } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
        startForeground(2001, notificationTicking);
      }
      // STOP_FOREGROUND_REMOVE also removes the notification, so on this path it is shown only
      // momentarily.
      stopForeground(STOP_FOREGROUND_REMOVE);
      stopSelf();
      return START_NOT_STICKY;
    }

    // 应用在前台且由 Flutter 侧负责到点提醒时：原生侧仅让原子岛进结束态并更新通知，不响铃不震动。
    boolean foregroundOnly = CountdownNotifier.getPrefs(getApplicationContext())
        .getBoolean("defer_foreground_ring", false);
    if (foregroundOnly) {
      // Stays false if the query throws or finds no entry, so such cases fall through to the full
      // alert below.
      boolean isForeground = false;
      try {
        android.app.ActivityManager am = (android.app.ActivityManager)
            getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
          int myPid = android.os.Process.myPid();
          List<android.app.ActivityManager.RunningAppProcessInfo> procs =
              am.getRunningAppProcesses();
          if (procs != null) {
            for (android.app.ActivityManager.RunningAppProcessInfo p : procs) {
              if (p.pid == myPid) {
                // Only IMPORTANCE_FOREGROUND counts; any other importance, such as a visible
                // process, is treated as background.
                isForeground = p.importance
                    == android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                break;
              }
            }
          }
        }
      } catch (Exception e) {
        Log.w(TAG, "前台状态查询失败，按后台处理", e);
      }
      if (isForeground) {
        Log.d(TAG, "前台 + Flutter 侧负责到点提醒：仅原子岛进结束态，不响铃不震动");
        android.content.Context appCtxFg = getApplicationContext();
        VariantBridge.get().island().onCountdownEnded(appCtxFg);
        android.content.SharedPreferences prefsFg =
            CountdownNotifier.getPrefs(appCtxFg);
        String titleFg = prefsFg.getString(
            "title", appCtxFg.getString(R.string.countdown_finished));
        String contentFg = prefsFg.getString(
            "content", appCtxFg.getString(R.string.countdown_finished));
        Notification notifFg = buildCountdownNotification(titleFg, contentFg);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
          androidx.core.app.ServiceCompat.startForeground(
              this, 2001, notifFg,
              android.content.pm.ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE);
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
          startForeground(2001, notifFg);
        }
        stopForeground(STOP_FOREGROUND_REMOVE);
        stopSelf();
        return START_NOT_STICKY;
      }
    }

    Context appCtx = getApplicationContext();
    SharedPreferences prefs = CountdownNotifier.getPrefs(getApplicationContext());
    String title = prefs.getString("title", appCtx.getString(R.string.countdown_finished));
    String content = prefs.getString("content", appCtx.getString(R.string.countdown_finished));
    // Null when never stored; passed to playSound unchanged.
    String sound = prefs.getString("sound", null);

    Notification notification = buildCountdownNotification(title, content);
    // Android 14+ 显式传入前台服务类型
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
      androidx.core.app.ServiceCompat.startForeground(
          this, 2001, notification,
          android.content.pm.ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE);
    } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
      startForeground(2001, notification);
    }

    // 到点：原子岛进入结束态
    VariantBridge.get().island().onCountdownEnded(getApplicationContext());

    // API 31+ uses VibratorManager's default vibrator, and older versions use VIBRATOR_SERVICE.
    // Both branches only vibrate on API 26+, so below that nothing vibrates here.
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
      VibratorManager vm = (VibratorManager) getSystemService(Context.VIBRATOR_MANAGER_SERVICE);
      Vibrator vibrator = vm != null ? vm.getDefaultVibrator() : null;
      if (vibrator != null && vibrator.hasVibrator()) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
          try {
            // Repeat index -1 plays VIBRATE_PATTERN once without looping.
            vibrator.vibrate(VibrationEffect.createWaveform(VIBRATE_PATTERN, -1));
            Log.d(TAG, "前台服务内震动已触发");
          } catch (Exception e) {
            Log.e(TAG, "震动失败", e);
          }
        }
      } else {
        Log.w(TAG, "设备无振动器，跳过振动");
      }
    } else {
      Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
      if (vibrator != null && vibrator.hasVibrator()) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
          try {
            vibrator.vibrate(VibrationEffect.createWaveform(VIBRATE_PATTERN, -1));
            Log.d(TAG, "前台服务内震动已触发");
          } catch (Exception e) {
            Log.e(TAG, "震动失败", e);
          }
        }
      } else {
        Log.w(TAG, "设备无振动器，跳过振动");
      }
    }

    // 原生侧播放到点铃声
    Context soundCtx = getApplicationContext();
    // Volume is stored as a float and boxed to Double only when has_volume is true; e.g.
    // has_volume true and volume 0.5 gives 0.5, and has_volume false gives null whatever volume
    // holds.
    Double volume = prefs.getBoolean("has_volume", false)
        ? Double.valueOf(prefs.getFloat("volume", 1.0f))
        : null;
    String usage = prefs.getString("usage", null);
    SoundPlayerHandler.playSound(soundCtx, sound, volume, usage);

    // 约 6 秒后停止前台并结束服务
    new Handler(Looper.getMainLooper()).postDelayed(() -> {
      stopForeground(STOP_FOREGROUND_REMOVE);
      stopSelf();
    }, 6000);

    return START_NOT_STICKY;
  }

  public Notification buildCountdownNotification(String title, String content) {
    // Creating a channel whose id already exists does not duplicate it, so doing this on every
    // call is harmless.
    String channelId = "com.obrelio.fitness.countdown_end";
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
      if (nm != null) {
        NotificationChannel ch = new NotificationChannel(
            channelId,
            getString(R.string.countdown_channel_name),
            NotificationManager.IMPORTANCE_HIGH);
        ch.enableVibration(true);
        ch.enableLights(true);
        ch.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        nm.createNotificationChannel(ch);
      }
    }
    // Tapping opens MainActivity, with CLEAR_TOP dropping activities above it. FLAG_UPDATE_CURRENT
    // replaces the extras of an existing PendingIntent with request code 2001.
    PendingIntent pi = PendingIntent.getActivity(
        this,
        2001,
        new Intent(this, MainActivity.class).setFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP),
        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    // setAutoCancel dismisses the notification when the user taps it.
    return new NotificationCompat.Builder(this, channelId)
        .setSmallIcon(R.drawable.notify_small_icon)
        .setContentTitle(title)
        .setContentText(content)
        .setStyle(new NotificationCompat.BigTextStyle().bigText(content))
        .setPriority(NotificationCompat.PRIORITY_HIGH)
        .setAutoCancel(true)
        .setContentIntent(pi)
        .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
        .build();
  }

  @Override
  public IBinder onBind(Intent intent) {
    // Started-only service; binding is not supported.
    return null;
  }
}
