/*
 * Ties the overlay's first layout pass to two one-time steps that need real measurements: the
 * on-screen position for the Y correction, and the view height for the entry slide.
 */
package app.overlay;

import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;

/**
 * 首次布局完成时触发的回调：先把自己注销（{@link #onGlobalLayout}），只执行一次；
 * 顶部模式下读取 rootLayout 的实际屏幕坐标，必要时把窗口 y 校准到物理屏幕顶部，
 * 最后播放入场动画。
 */
public final class OverlayLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final TrainingFloatOverlay owner;

    public OverlayLayoutListener(TrainingFloatOverlay owner) {
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {
        TrainingFloatOverlay o = owner;

        if (o.rootLayout != null) {
            // Removal comes first, because the updateViewLayout call below triggers another layout
            // pass that would otherwise call this listener again.
            o.rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }

        if (o.active && o.rootLayout != null && o.layoutParams != null && o.windowManager != null) {
            int[] loc = new int[2];
            o.rootLayout.getLocationOnScreen(loc);

            // 只在顶部偏移为正且不超过状态栏高度时校准
            if (loc[1] > 0 && loc[1] <= o.getStatusBarHeight()) {
                // A negative window Y cancels the measured offset. A view that lands 24 px down
                // gets y = -24, kept in savedY so later layout updates reuse it.
                o.savedY = -loc[1];
                o.layoutParams.y = o.savedY;
                try {
                    o.windowManager.updateViewLayout(o.rootLayout, o.layoutParams);
                    Log.d("TrainingFloatOverlay", "顶部悬浮窗已校准到物理屏幕顶部，y=" + o.savedY);
                } catch (Exception e) {
                    Log.e("TrainingFloatOverlay", "顶部悬浮窗位置校准失败", e);
                }
            }
        }

        // 入场动画：从上方滑入
        View root = o.rootLayout;
        if (root != null && root.getHeight() > 0) {
            // The slide starts a full view height plus 24 dp above the resting place. A height of
            // 0 skips the animation and the view simply appears.
            root.setTranslationY(-root.getHeight() - TrainingFloatOverlay.dpToPx(root.getContext(), 24));
            root.animate().translationY(0f).setDuration(250).setInterpolator(new DecelerateInterpolator()).start();
        }
    }
}
