/*
 * Touch handler that lets a drag in any direction dismiss the lock page. The caller passes
 * single-element arrays for the down position and the moved flag, so that state lives outside this
 * object. ACTION_DOWN resets it, MOVE fades or dismisses the page, and UP or CANCEL springs the
 * alpha back.
 */
package app.overlay;

import android.view.MotionEvent;
import android.view.View;

import com.obrelio.fitness.util.plugins.RestLockActivity;

/**
 * 锁屏页的 OnTouch 监听:
 * - 拖动距离达到 slop 后关闭锁屏页;
 * - 未达到时按拖动距离淡化 rootLayout, 松手后恢复不透明.
 */
public final class RestSwipeDismissListener implements View.OnTouchListener {
    public final RestLockActivity activity;
    public final float[] downX;
    public final float[] downY;
    public final boolean[] moved;
    public final float slop;

    public RestSwipeDismissListener(RestLockActivity activity, float[] downX, float[] downY, boolean[] moved, float slop) {
        this.activity = activity;
        this.downX = downX;
        this.downY = downY;
        this.moved = moved;
        this.slop = slop;
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Cancelling a running fade-back animation stops it from overriding the new drag's
                // alpha.
                if (activity.rootLayout != null) activity.rootLayout.animate().cancel();
                downX[0] = ev.getRawX();
                downY[0] = ev.getRawY();
                moved[0] = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Once dismissal has fired, later moves are consumed without calling finish again.
                if (moved[0]) return true;
                // Distance is measured in raw screen coordinates from the down point.
                float d = (float) Math.hypot(ev.getRawX() - downX[0], ev.getRawY() - downY[0]);
                if (d >= slop) {
                    moved[0] = true;
                    RestLockActivity.vibrate(activity);
                    // 达到关闭距离: 隐藏后立即 finish, 不要过场动画
                    if (activity.rootLayout != null) activity.rootLayout.setAlpha(0f);
                    activity.finish();
                    activity.overridePendingTransition(0, 0);
                    return true;
                }
                // 未达到关闭距离: 按拖动距离淡化
                if (activity.rootLayout != null) activity.rootLayout.setAlpha(1f - d / slop);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!moved[0]) {
                    // 回弹: 没到阈值就恢复不透明
                    if (activity.rootLayout != null) {
                        activity.rootLayout.animate().alpha(1f).setDuration(160).start();
                    }
                }
                return true;
        }
        // Other actions, such as extra pointers, are consumed too, so this listener takes the
        // whole gesture.
        return true;
    }
}
