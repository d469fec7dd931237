/*
 * Handles broadcasts fired by the island notification's buttons. The stop action cancels the
 * notification through PriteNixImpl and then forwards "onIslandStop" to Flutter, while any other
 * action is only logged.
 */
package com.obrelio.fitness.util.plugins.smart_island.miui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import io.flutter.plugin.common.MethodChannel;

import app.pritenix.PriteNixImpl;

public class PriteNixReceiver extends BroadcastReceiver {
    /**
     * Assigned from outside this class. While it is null, a stop tap still cancels the
     * notification but Flutter never hears of it.
     */
    public static MethodChannel flutterMethodChannel;

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) return;

        String action = intent.getAction();
        Log.d("PriteNixReceiver", "收到灵动岛交互: " + action);

        if (action.equals("com.obrelio.fitness.ACTION_STOP")) {
            Log.d("PriteNixReceiver", "用户点击停止");

            // 取消灵动岛通知
            PriteNixImpl.cancelNotification(context);

            // 将点击事件“穿透”到 Flutter 层
            if (flutterMethodChannel != null) {
                flutterMethodChannel.invokeMethod("onIslandStop", null);
            }
        } else {
            Log.w("PriteNixReceiver", "未知的交互动作: " + action);
        }
    }
}
