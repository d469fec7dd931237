/*
 * Receives the countdown-end broadcast and starts CountdownEndService with the same action. It
 * ignores any other action. On API 26 and above it uses startForegroundService, which obliges the
 * service to call startForeground, and plain startService below that.
 */
package com.obrelio.fitness.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

/**
 * 接收倒计时结束广播，启动 {@link CountdownEndService} 执行通知、震动与铃声。
 */
public class CountDownReceiver extends BroadcastReceiver {

  public static final String ACTION_COUNTDOWN_END = "com.obrelio.fitness.ACTION_COUNTDOWN_END";

  private static final String TAG = "CountDownReceiver";

  @Override
  public void onReceive(Context context, Intent rawIntent) {
    if (context == null || rawIntent == null) {
      return;
    }
    String action = rawIntent.getAction();
    if (!ACTION_COUNTDOWN_END.equals(action)) {
      return;
    }
    Log.d(TAG, "onReceive: 倒计时到点，启动前台服务执行通知/震动/铃声");
    Intent serviceIntent = new Intent(context, CountdownEndService.class);
    // The service stops itself at once unless the intent carries this action.
    serviceIntent.setAction(ACTION_COUNTDOWN_END);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      context.startForegroundService(serviceIntent);
    } else {
      context.startService(serviceIntent);
    }
  }
}
