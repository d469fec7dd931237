/*
 * Handles taps on the island notification's buttons, choosing a path by intent action. Stop
 * cancels the notification and notifies Flutter via "onIslandStop". Once the countdown has run
 * out, it instead behaves like open-and-dismiss, which cancels the notification and launches
 * MainActivity. The end-dismiss action is handed to VivoIslandImpl.dismissEndCardIfIdle. The
 * Flutter channel is static and must be set through setFlutterMethodChannel first.
 */
package com.obrelio.fitness.util.plugins.smart_island.vivo;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import com.obrelio.fitness.MainActivity;

import io.flutter.plugin.common.MethodChannel;

public class VivoIslandReceiver extends BroadcastReceiver {
    private static final String TAG = "VivoIslandReceiver";

    private static MethodChannel sFlutterMethodChannel;

    /**
     * Looks among active notifications for the island's id. It reports ended only if the
     * notification's extras mark a countdown chronometer and its when time is not later than now.
     * A missing notification, missing extras, a null manager or any exception all give false.
     */
    private boolean isRestCountdownEnded(Context context) {
        try {
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager == null) {
                return false;
            }

            for (StatusBarNotification statusBarNotification : notificationManager.getActiveNotifications()) {
                if (statusBarNotification.getId() != VivoIslandImpl.getIslandNotificationId()) {
                    continue;
                }

                Notification notification = statusBarNotification.getNotification();
                if (notification == null) {
                    continue;
                }

                BaseBundle extras = notification.extras;
                if (extras == null) {
                    return false;
                }

                // For example, a countdown card whose when is one second in the past returns true,
                // while one whose when is still ahead returns false.
                return extras.getBoolean("android.chronometerCountDown", false)
                        && notification.when <= System.currentTimeMillis();
            }
        } catch (Exception e) {
            Log.w(TAG, "判定倒计时结束态失败，按未结束处理", e);
        }

        return false;
    }

    private void handleOpenAndDismissAction(Context context) {
        Log.d(TAG, "用户点击结束态卡片，销卡并进端");
        VivoIslandImpl.cancelIslandNotification(context);

        Intent launchIntent = new Intent(context, MainActivity.class);
        // NEW_TASK is needed because a receiver context is not an Activity. CLEAR_TOP brings an
        // existing MainActivity forward by closing activities above it.
        launchIntent.setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(launchIntent);
    }

    private void handleStopAction(Context context) {
        if (isRestCountdownEnded(context)) {
            Log.d(TAG, "倒计时已结束，停止按钮按结束态语义处理：进端销卡");
            handleOpenAndDismissAction(context);
            return;
        }

        Log.d(TAG, "用户点击停止");
        VivoIslandImpl.cancelIslandNotification(context);
        if (sFlutterMethodChannel != null) {
            sFlutterMethodChannel.invokeMethod("onIslandStop", null);
        }
    }

    public static void setFlutterMethodChannel(MethodChannel channel) {
        sFlutterMethodChannel = channel;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) return;

        String action = intent.getAction();
        Log.d(TAG, "收到原子岛交互: " + action);

        if ("com.obrelio.fitness.VIVO_ISLAND_STOP".equals(action)) {
            handleStopAction(context);
        } else if ("com.obrelio.fitness.VIVO_ISLAND_OPEN_DISMISS".equals(action)) {
            handleOpenAndDismissAction(context);
        } else if ("com.obrelio.fitness.VIVO_ISLAND_END_DISMISS".equals(action)) {
            VivoIslandImpl.dismissEndCardIfIdle(context);
        } else {
            Log.w(TAG, "未知的交互动作: " + action);
        }
    }
}
