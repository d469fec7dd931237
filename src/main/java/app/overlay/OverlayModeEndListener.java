/*
 * Finishes animations whose closing steps depend on the mode the owner passes in. Each mode clears
 * the owner's animator reference and animating flag.
 */
package app.overlay;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

/**
 * 动画收尾，按 mode 区分：
 * <ul>
 *   <li>0：隐藏 bottomLayout，取消挂起任务并在 10 秒后执行 OverlayRunnable(owner, 1)。</li>
 *   <li>其他：把窗口高度恢复为 WRAP_CONTENT、y 恢复为 savedY，复位 bottomLayout 并刷新窗口。</li>
 * </ul>
 */
public final class OverlayModeEndListener extends AnimatorListenerAdapter {

    private final int mode;
    private final TrainingFloatOverlay owner;

    public OverlayModeEndListener(TrainingFloatOverlay owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    /**
     * There is no onAnimationCancel override. Android calls onAnimationEnd after a cancel, so
     * these steps also run for a cancelled animation.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        switch (mode) {
            case 0 -> {
                owner.expandAnimator = null;
                owner.animating = false;
                if (owner.bottomLayout != null) owner.bottomLayout.setVisibility(View.INVISIBLE);

                // cancelPendingTask is called before pendingTask is replaced, so the earlier task
                // reference is not dropped before it is cancelled.
                owner.cancelPendingTask();
                owner.pendingTask = new OverlayRunnable(owner, 1);
                owner.handler.postDelayed(owner.pendingTask, 10000L);
            }
            default -> {
                owner.expandAnimator = null;
                owner.animating = false;

                // If any of the three is null the window is left alone, but the animator reference
                // and the flag have already been cleared.
                if (owner.layoutParams != null && owner.windowManager != null && owner.rootLayout != null) {
                    owner.layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    owner.layoutParams.y = owner.savedY;

                    if (owner.bottomLayout != null) {
                        owner.bottomLayout.setAlpha(1f);
                        owner.bottomLayout.setTranslationY(0f);
                    }

                    try {
                        owner.windowManager.updateViewLayout(owner.rootLayout, owner.layoutParams);
                    } catch (Exception e) {
                        Log.e("TrainingFloatOverlay", "迷你态回弹收尾失败", e);
                    }
                }
            }
        }
    }
}
