/*
 * Posted actions run against a TrainingFloatOverlay, chosen by branch. Branches 0 and 2 both end
 * in collapse(): branch 0 first refreshes texts and countdown, and branch 2 requires the overlay
 * to be expanded and idle. Branch 1 reverses the upward swipe in OverlayTouchListener, which left
 * dragPending and animating set and the window at status-bar height. It grows the window back to
 * the collapsed height with a mode-1 OverlayAnimatorListener and OverlayModeEndListener.
 */
package app.overlay;

import android.animation.ValueAnimator;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * {@link Runnable} for {@link TrainingFloatOverlay}: branch 0 refreshes texts and countdown and
 *   collapses; branch 1 animates back out of the mini state after a drag; branch 2 collapses if still
 *   expanded; branch 3 = dismiss(); branch 4 = hideWindow().
 */
public final class OverlayRunnable implements Runnable {

    public final int branch;
    public final TrainingFloatOverlay overlay;

    public OverlayRunnable(TrainingFloatOverlay overlay, int branch) {
        this.branch = branch;
        this.overlay = overlay;
    }

    @Override
    public final void run() {
        TrainingFloatOverlay overlay = this.overlay;
        switch (branch) {
            case 0:
                if (overlay.active && overlay.rootLayout != null) {
                    overlay.updateTexts();
                    overlay.updateCountdown();
                    overlay.collapse();
                    break;
                }
                break;
            case 1:
                // pendingTask is cleared before any check, so it is null afterwards whether or not
                // the restore runs.
                overlay.pendingTask = null;
                if (overlay.active) {
                    // Runs only while the mini state set by the upward swipe is in effect.
                    // dragPending is reset right away, so a second run of this branch does
                    // nothing.
                    if (overlay.dragPending && overlay.active && overlay.dragPending) {
                        overlay.cancelPendingTask();
                        overlay.dragPending = false;
                        if (overlay.layoutParams != null && overlay.windowManager != null && overlay.rootLayout != null && overlay.bottomLayout != null) {
                            // Any running animation is cancelled before expandAnimator is assigned
                            // a new animator.
                            overlay.cancelAnimations();
                            int statusBarHeight = overlay.getStatusBarHeight();
                            int collapsedHeight = overlay.getCollapsedHeight();
                            int dpToPx = TrainingFloatOverlay.dpToPx(overlay.context, 10);
                            // OverlayTouchListener ignores taps and swipes while animating is
                            // true.
                            overlay.animating = true;
                            // The bottom layout is made visible at alpha 0 and the window set to
                            // status-bar height before the animator starts. The first frame then
                            // matches the state that the mode-1 listener interpolates from.
                            overlay.bottomLayout.setVisibility(View.VISIBLE);
                            overlay.bottomLayout.setAlpha(0.0F);
                            WindowManager.LayoutParams layoutParams = overlay.layoutParams;
                            layoutParams.height = statusBarHeight;
                            layoutParams.y = overlay.savedY;
                            try {
                                overlay.windowManager.updateViewLayout(overlay.rootLayout, layoutParams);
                            } catch (Exception e) {
                                // A failure here is logged and the animation still starts.
                                Log.e("TrainingFloatOverlay", "\u8ff7\u4f60\u6001\u56de\u5f39\u51c6\u5907\u5931\u8d25", e);
                            }
                            overlay.expandAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
                            overlay.expandAnimator.setDuration(340L);
                            overlay.expandAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                            // Height goes from statusBarHeight to collapsedHeight with a 10dp
                            // slide, for example 24 px up to 180 px.
                            overlay.expandAnimator.addUpdateListener(new OverlayAnimatorListener(overlay, statusBarHeight, collapsedHeight, dpToPx, 1));
                            overlay.expandAnimator.addListener(new OverlayModeEndListener(overlay, 1));
                            overlay.expandAnimator.start();
                            break;
                        }
                    }
                } else {
                    return;
                }
                break;
            case 2:
                if (overlay.active && overlay.expanded && !overlay.animating) {
                    overlay.collapse();
                    break;
                }
                break;
            case 3:
                overlay.dismiss();
                break;
            default:
                overlay.hideWindow();
                break;
        }
    }
}
