/*
 * Settles the overlay window after an expand or collapse resize. It keeps the window flush with
 * the edge it is snapped to and writes the final expanded state to the owner.
 */
package app.overlay;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.util.Log;

/**
 * 展开/收起尺寸动画的终点收尾：落定窗口的目标宽高与位置，复位 expandedPanel 的缩放，
 * 恢复 rootLayout 的裁剪与阴影，刷新布局；展开时调用 scheduleHide()，最后保存位置。
 */
public final class OverlayResizeEndListener extends AnimatorListenerAdapter {

    /** 动画结束后窗口的目标宽度。 */
    private final int targetWidth;
    /** 动画结束后窗口的目标高度。 */
    private final int targetHeight;
    /** 动画结束后窗口的屏幕 Y 坐标。 */
    private final int targetY;

    private final TrainingFloatOverlay owner;
    private final boolean expanding;

    public OverlayResizeEndListener(int targetWidth, int targetHeight, int targetY, TrainingFloatOverlay owner, boolean expanding) {
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
        this.targetY = targetY;
        this.owner = owner;
        this.expanding = expanding;
    }

    /**
     * A cancel restores only clipping and elevation. onAnimationEnd follows a cancel, so the full
     * settle below still runs.
     */
    @Override
    public void onAnimationCancel(Animator animation) {
        owner.expandAnimator = null;
        owner.animating = false;
        if (owner.rootLayout == null) return;
        owner.rootLayout.setClipChildren(false);
        owner.rootLayout.setElevation(TrainingFloatOverlay.dpToPx(owner.context, 14));
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        TrainingFloatOverlay o = owner;

        o.expandAnimator = null;
        o.animating = false;
        // expanded changes only at the end, so during the resize it still holds the previous
        // state.
        o.expanded = expanding;

        if (o.layoutParams != null) {
            if (!o.snappedLeft) {
                // On the right edge the window grows or shrinks leftward by keeping x + width
                // fixed. For example, x 900 with width 180 going to 300 gives x 780.
                o.layoutParams.x = o.layoutParams.x + o.layoutParams.width - targetWidth;
            }
            o.layoutParams.width = targetWidth;
            o.layoutParams.height = targetHeight;
            o.clampY(targetHeight);
        }

        // A collapsed window gets 2dp of shadow compensation: x = -2dp on the left side, or +2dp
        // on the right, which expanding on the right takes back.
        int shadowCompensation = expanding ? 0 : TrainingFloatOverlay.dpToPx(o.context, 2);
        // On the left edge x is set absolutely: 0 when expanded, which replaces whatever x held
        // before.
        if (o.snappedLeft) {
            o.layoutParams.x = -shadowCompensation;
        } else {
            o.layoutParams.x += expanding ? -TrainingFloatOverlay.dpToPx(o.context, 2) : shadowCompensation;
        }

        o.layoutParams.y = targetY;
        // clampY runs again because y has just been replaced by targetY. The first call only
        // bounded the old y.
        o.clampY(targetHeight);

        o.expandedPanel.setScaleX(1f);
        o.expandedPanel.setScaleY(1f);

        if (o.rootLayout != null) {
            o.rootLayout.setClipChildren(false);
            o.rootLayout.setElevation(TrainingFloatOverlay.dpToPx(o.context, 14));
        }
        o.refreshLayout();

        try {
            if (o.windowManager != null && o.rootLayout != null) {
                o.windowManager.updateViewLayout(o.rootLayout, o.layoutParams);
            }
        } catch (Exception e) {
            Log.e("TrainingFloatOverlay", "展开/收起结束更新失败", e);
        }

        if (expanding) {
            o.scheduleHide();
        }
        // Saving comes last so that it records the settled x and y, including the shadow
        // compensation.
        TrainingFloatOverlay.savePosition(o);
    }
}
