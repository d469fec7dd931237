/*
 * Each frame sets the overlay window's height by linear interpolation between two values and fades
 * and slides its bottom layout. Mode 0 is started by the upward swipe in OverlayTouchListener,
 * which shrinks the window from the collapsed height to the status-bar height. Mode 1 is started
 * by OverlayRunnable branch 1, which grows it back. Every frame writes into the overlay's shared
 * layoutParams, keeps y at savedY and applies the result through windowManager.updateViewLayout.
 * Each caller attaches an OverlayModeEndListener with the same mode to the same animator.
 */
package app.overlay;

import android.animation.ValueAnimator;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

/**
 * Frame {@link ValueAnimator} listener for {@link TrainingFloatOverlay}: each frame moves the window
 *   height from {@code fromHeight} to {@code toHeight}. Mode 0 (shrink to the mini state) fades and
 *   slides the bottom layout out; mode 1 (restore) fades and slides it back in from a quarter of
 *   the way on.
 */
public final class OverlayAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    public final int mode;
    public final TrainingFloatOverlay overlay;
    public final int fromHeight;
    public final int toHeight;
    /**
     * Distance in pixels the bottom layout sits above its rest position when fully faded; both
     * callers pass 10dp.
     */
    public final int slideOffset;

    public OverlayAnimatorListener(TrainingFloatOverlay overlay, int fromHeight, int toHeight, int slideOffset, int mode) {
        this.mode = mode;
        this.overlay = overlay;
        this.fromHeight = fromHeight;
        this.toHeight = toHeight;
        this.slideOffset = slideOffset;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // Every mode other than 0 takes the restore path.
        switch (mode) {
            case 0:
                TrainingFloatOverlay overlay = this.overlay;
                // If layoutParams, windowManager or rootLayout is null, the frame is skipped with
                // no change.
                if (overlay.layoutParams != null && overlay.windowManager != null && overlay.rootLayout != null) {
                    float progress = (float)animation.getAnimatedValue();
                    // Example: from 180 to 60 at progress 0.5 gives round(-120 * 0.5 + 180) = 120.
                    overlay.layoutParams.height = Math.round(((float)(toHeight - fromHeight) * progress + (float)fromHeight));
                    // y is reset to savedY on every frame, so only the height moves while the
                    // window stays anchored.
                    overlay.layoutParams.y = overlay.savedY;
                    // Alpha falls from 1 to 0 as the eased progress rises. The translation is
                    // -slideOffset * (1 - alpha), so at alpha 0 the layout is slideOffset pixels
                    // above its rest position.
                    float alpha = 1.0F - TrainingFloatOverlay.easeOutQuad(progress);
                    View bottomLayout = overlay.bottomLayout;
                    if (bottomLayout != null) {
                        bottomLayout.setAlpha(alpha);
                        overlay.bottomLayout.setTranslationY((-(float)slideOffset) * (1.0F - alpha));
                    }
                    try {
                        // A failed layout update is logged and swallowed, so the animator keeps
                        // calling later frames.
                        overlay.windowManager.updateViewLayout(overlay.rootLayout, overlay.layoutParams);
                        return;
                    } catch (Exception e) {
                        Log.e("TrainingFloatOverlay", "\u8ff7\u4f60\u6001\u6536\u7f29\u66f4\u65b0\u5931\u8d25", e);
                        return;
                    }
                }
                return;
            default:
                TrainingFloatOverlay overlay2 = this.overlay;
                if (overlay2.layoutParams != null && overlay2.windowManager != null && overlay2.rootLayout != null) {
                    float progress = (float)animation.getAnimatedValue();
                    overlay2.layoutParams.height = Math.round(((float)(toHeight - fromHeight) * progress + (float)fromHeight));
                    overlay2.layoutParams.y = overlay2.savedY;
                    // The helper is given the bounds 0.25 and 1.0, so the fade-in starts a quarter
                    // of the way through the height change. Its eased result drives both alpha and
                    // slide.
                    float alpha = TrainingFloatOverlay.progressBetween(progress, 0.25F, 1.0F);
                    float easeOutQuad2 = TrainingFloatOverlay.easeOutQuad(alpha);
                    View bottomLayout2 = overlay2.bottomLayout;
                    if (bottomLayout2 != null) {
                        bottomLayout2.setAlpha(easeOutQuad2);
                        overlay2.bottomLayout.setTranslationY((-(float)slideOffset) * (1.0F - easeOutQuad2));
                    }
                    try {
                        overlay2.windowManager.updateViewLayout(overlay2.rootLayout, overlay2.layoutParams);
                        return;
                    } catch (Exception e2) {
                        Log.e("TrainingFloatOverlay", "\u8ff7\u4f60\u6001\u56de\u5f39\u66f4\u65b0\u5931\u8d25", e2);
                        return;
                    }
                }
                return;
        }
    }
}
