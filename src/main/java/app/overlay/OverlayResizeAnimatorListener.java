/*
 * Each frame derives width, height, x and y from the animator's progress and writes them into the
 * overlay's shared layoutParams. clampY is then given the new height to correct y, and the result
 * is applied with windowManager.updateViewLayout. At the 12% mark the handle hides and one panel
 * appears; wasExpanded chooses which. A frame does nothing while layoutParams, windowManager or
 * rootLayout is null.
 */
package app.overlay;

import android.animation.ValueAnimator;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

/**
 * Frame-update {@link ValueAnimator} listener for {@link TrainingFloatOverlay}: linearly moves the
 *   window size from {@code (fromWidth, fromHeight)} to {@code (toWidth, toHeight)} and its y from
 *   {@code fromY} to {@code toY}, keeps it snapped to its screen edge, and past 12% of the way
 *   hides the handle and shows the panel.
 */
public final class OverlayResizeAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    public final TrainingFloatOverlay overlay;
    public final int fromWidth;
    public final int toWidth;
    public final int fromHeight;
    public final int toHeight;
    /**
     * Scaled by progress and by 2dp to give a horizontal push past the snapped edge.
     */
    public final float shiftFactor;
    public final int fromY;
    public final int toY;

    public OverlayResizeAnimatorListener(TrainingFloatOverlay overlay, int fromWidth, int toWidth, int fromHeight, int toHeight, float shiftFactor, int fromY, int toY) {
        this.overlay = overlay;
        this.fromWidth = fromWidth;
        this.toWidth = toWidth;
        this.fromHeight = fromHeight;
        this.toHeight = toHeight;
        this.shiftFactor = shiftFactor;
        this.fromY = fromY;
        this.toY = toY;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        TrainingFloatOverlay overlay = this.overlay;
        if (overlay.layoutParams != null && overlay.windowManager != null && overlay.rootLayout != null) {
            float progress = (float)animation.getAnimatedValue();
            int width = Math.round(((float)(toWidth - fromWidth) * progress + (float)fromWidth));
            int height = Math.round(((float)(toHeight - fromHeight) * progress + (float)fromHeight));
            float easedShift = shiftFactor * progress;
            WindowManager.LayoutParams layoutParams = overlay.layoutParams;
            layoutParams.width = width;
            layoutParams.height = height;
            // Example: with shiftFactor 1 and progress 0.5, if dpToPx(2) is 6 px the shift is
            // round(0.5 * 6) = 3 px.
            int round = Math.round(easedShift * (float) TrainingFloatOverlay.dpToPx(overlay.context, 2));
            // A left-snapped window moves to negative x by the shift. A right-snapped one starts
            // at screenWidth - width and moves right by the shift, so it stays against its edge
            // while the width changes.
            layoutParams.x = overlay.snappedLeft ? -round : (TrainingFloatOverlay.getScreenWidth(overlay.context) - width) + round;
            layoutParams.y = Math.round(((float)(toY - fromY) * progress + (float)fromY));
            // Called after y and height are written, so the clamp works on this frame's values.
            overlay.clampY(height);
            boolean pastSwitch = progress >= 0.12F;
            View view = overlay.handleView;
            if (view != null) {
                view.setVisibility(pastSwitch ? View.GONE : View.VISIBLE);
            }
            View collapsedPanel = overlay.collapsedPanel;
            if (collapsedPanel != null && overlay.expandedPanel != null) {
                // wasExpanded decides which panel appears past the switch point. The collapsed
                // panel is shown at 60% alpha, and the other panel is always hidden.
                if (overlay.wasExpanded) {
                    overlay.expandedPanel.setVisibility(pastSwitch ? View.VISIBLE : View.GONE);
                    overlay.collapsedPanel.setVisibility(View.GONE);
                } else {
                    collapsedPanel.setVisibility(pastSwitch ? View.VISIBLE : View.GONE);
                    overlay.collapsedPanel.setAlpha(0.6F);
                    overlay.expandedPanel.setVisibility(View.GONE);
                }
            }
            // A failed update is logged and the frame is dropped; the animator keeps running.
            try {
                overlay.windowManager.updateViewLayout(overlay.rootLayout, overlay.layoutParams);
            } catch (Exception e2) {
                Log.e("TrainingFloatOverlay", "\u62d6\u62fd\u6062\u590d\u52a8\u753b\u66f4\u65b0\u5931\u8d25", e2);
            }
        }
    }
}
