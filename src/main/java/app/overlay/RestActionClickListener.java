/*
 * Click handler for an action button on the rest lock page. It vibrates, fires the end reminder
 * early when a "minus10" press leaves the countdown already due, and forwards the action string to
 * Flutter as onLockscreenRestAction.
 */
package app.overlay;

import android.view.View;

import com.obrelio.fitness.util.plugins.RestLockActivity;

import java.util.HashMap;

/**
 * 锁屏休息页动作按钮的点击监听, 持有按钮 action 并把它回流给 Flutter.
 */
public final class RestActionClickListener implements View.OnClickListener {
    public final RestLockActivity activity;
    public final RestLockActivity restActivity;
    public final String action;

    public RestActionClickListener(RestLockActivity activity, RestLockActivity restActivity, String action) {
        this.activity = activity;
        this.restActivity = restActivity;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        RestLockActivity.vibrate(restActivity);
        // -10 秒后已到点: 立刻播放到点提醒
        if ("minus10".equals(action)) {
            long endMs = activity.endMillis;
            // For example, with endMs eight seconds ahead, endMs - 10000 is two seconds in the
            // past, so the reminder plays. An endMs of 0 means no countdown and is skipped.
            if (endMs > 0 && endMs - 10_000L <= System.currentTimeMillis()) {
                RestLockOverlayPlugin.playEndReminder(activity);
            }
        }
        HashMap<String, Object> args = new HashMap<>();
        args.put("action", action);
        RestLockOverlayPlugin.sendToFlutter("onLockscreenRestAction", args);
    }
}
