/*
 * Finishes the overlay's snap-back animation after a drag. Once it ends without being cancelled,
 * it writes the target size and Y into the window parameters, recomputes X from the snapped side,
 * pushes the layout and saves the position. A cancel only clears the animator reference and the
 * animating flag.
 */
package app.overlay;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.util.Log;

/** 拖拽恢复动画结束时回写窗口参数的收尾 listener。 */
public final class OverlayDragEndListener extends AnimatorListenerAdapter {

    private final int targetWidth, targetHeight, targetY;
    private final TrainingFloatOverlay owner;
    private boolean cancelled;

    public OverlayDragEndListener(TrainingFloatOverlay owner, int targetWidth, int targetHeight, int targetY) {
        this.owner = owner;
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
        this.targetY = targetY;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        cancelled = true;
        owner.snapAnimator = null;
        owner.animating = false;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Android calls onAnimationEnd after onAnimationCancel as well, so this flag stops a
        // cancelled snap from applying its target.
        if (cancelled) {
            return;
        }
        TrainingFloatOverlay o = owner;

        o.snapAnimator = null;
        o.animating = false;
        o.layoutParams.width = targetWidth;
        o.layoutParams.height = targetHeight;
        o.layoutParams.x = o.getSnapX(targetWidth, o.snappedLeft, o.wasExpanded);
        o.layoutParams.y = targetY;
        // clampY runs after y is assigned so that targetY is bounded for the new height.
        o.clampY(targetHeight);
        o.refreshLayout();

        try {
            o.windowManager.updateViewLayout(o.rootLayout, o.layoutParams);
        } catch (Exception e) {
            Log.e("TrainingFloatOverlay", "拖拽恢复结束更新失败", e);
        }
        if (o.wasExpanded) {
            o.scheduleHide();
        }
        TrainingFloatOverlay.savePosition(o);
    }
}
