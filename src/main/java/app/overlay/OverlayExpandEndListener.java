/*
 * Closes out the top-panel height animation and commits the final expanded state to the owner.
 */
package app.overlay;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

/**
 * 顶部展开/收起动画的收尾回调：重置动画引用、恢复 WindowManager 参数（高度
 * 改回 WRAP_CONTENT、y 回到 savedY）、复位 topPanel 的 alpha/位移（收起时隐藏），
 * 展开结束时再调用 scheduleHide()。
 */
public final class OverlayExpandEndListener extends AnimatorListenerAdapter {

    private final TrainingFloatOverlay owner;
    private final boolean expanding;

    public OverlayExpandEndListener(TrainingFloatOverlay owner, boolean expanding) {
        this.owner = owner;
        this.expanding = expanding;
    }

    /**
     * No cancelled flag is kept here. Android calls onAnimationEnd after a cancel, so a cancelled
     * run still commits expanded and the layout reset below.
     */
    @Override
    public void onAnimationCancel(Animator animation) {
        owner.expandAnimator = null;
        owner.animating = false;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        TrainingFloatOverlay o = owner;

        o.expandAnimator = null;
        o.animating = false;
        // expanded changes only here at the end, so while the animation runs it still holds the
        // previous state.
        o.expanded = expanding;

        o.layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        o.layoutParams.y = o.savedY;

        if (o.topPanel != null) {
            if (!expanding) {
                o.topPanel.setVisibility(View.GONE);
            }
            // Alpha and translation are reset in both directions, so a panel hidden by collapsing
            // is fully opaque and unshifted the next time it becomes visible.
            o.topPanel.setAlpha(1f);
            o.topPanel.setTranslationY(0f);
        }

        try {
            if (o.windowManager != null && o.rootLayout != null) {
                o.windowManager.updateViewLayout(o.rootLayout, o.layoutParams);
            }
        } catch (Exception e) {
            Log.e("TrainingFloatOverlay", "顶部展开/收起结束更新失败", e);
        }

        if (expanding) {
            o.scheduleHide();
        }
    }
}
