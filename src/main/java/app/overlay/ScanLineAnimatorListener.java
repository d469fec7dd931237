package app.overlay;

import android.animation.ValueAnimator;

/**
 * Per-frame {@link ValueAnimator} listener: stores the current value as the scan line progress of the
 *   {@link ScanOverlayView} and redraws it.
 */
public final class ScanLineAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    public final ScanOverlayView scanLine;

    public ScanLineAnimatorListener(ScanOverlayView scanLine) {
        this.scanLine = scanLine;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        ScanOverlayView view = this.scanLine;
        // getClass() fails with NullPointerException if the view reference is null.
        view.getClass();
        // With the ofFloat(0, 1) animator this is a Float in 0..1. invalidate() schedules onDraw
        // to move the line.
        view.progress = (Float)animation.getAnimatedValue();
        view.invalidate();
    }
}
