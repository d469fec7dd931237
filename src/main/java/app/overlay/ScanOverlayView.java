/*
 * A custom View draws a square viewfinder over the camera preview. onDraw darkens the whole view,
 * cuts a rounded square out of the mask, outlines its four corners and draws a horizontal line
 * whose y follows progress. The constructor starts scanAnimator at once. ScanLineAnimatorListener
 * writes each animated value into progress and calls invalidate, which leads to the next onDraw.
 * The frame square is recomputed from the current view size on every draw, so size changes need no
 * extra handling.
 */
package app.overlay;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.obrelio.fitness.util.plugins.ScanQrActivity;

/**
 * Viewfinder overlay drawn over the camera preview in {@link ScanQrActivity}: a translucent mask
 *   ({@link #maskPaint}) with a rounded cutout ({@link #clearPaint}), corner brackets
 *   ({@link #strokePaint}) and a scan line ({@link #linePaint}). {@link #scanAnimator} moves
 *   {@link #progress} 0→1→0 over 1.8s with a linear interpolator to drive the line position.
 */
public final class ScanOverlayView extends View {
    public final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF frameRect = new RectF();
    public final Path cornerPath = new Path();
    /**
     * Repeat count -1 is INFINITE and mode 2 is REVERSE, so the value keeps running forward and
     * back without end.
     */
    public final ValueAnimator scanAnimator;
    /**
     * Scan line position from 0 to 1 within the frame, set by ScanLineAnimatorListener on each
     * animation frame.
     */
    public float progress;

    public ScanOverlayView(ScanQrActivity context) {
        super(context);
        setLayerType(LAYER_TYPE_HARDWARE, null);
        maskPaint.setColor(0x99000000);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        strokePaint.setColor(0xFF2E6FEC);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(dpToPx(4));
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setColor(0xFF2E6FEC);
        linePaint.setStrokeWidth(dpToPx(2));
        scanAnimator = ValueAnimator.ofFloat(0f, 1f);
        scanAnimator.setDuration(1800L);
        scanAnimator.setRepeatCount(-1);
        scanAnimator.setRepeatMode(2);
        scanAnimator.setInterpolator(new LinearInterpolator());
        scanAnimator.addUpdateListener(new ScanLineAnimatorListener(this));
        scanAnimator.start();
    }

    /**
     * Multiplies by the display density, for example 12dp at density 3 is 36 px.
     */
    public final float dpToPx(int dp) {
        return (float)dp * getResources().getDisplayMetrics().density;
    }

    /** Draws the mask with its cutout, the corner brackets and the scan line. */
    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: a 1080x2340 view gives frameSize 1080 * 62 / 100 = 669 by integer division,
        // left (1080 - 669) / 2 = 205.5 and top 2340 * 0.28 = 655.2.
        int min = Math.min(getWidth(), getHeight());
        int frameSize = min * 62 / 100;
        float left = (float)(getWidth() - frameSize) / 2f;
        float top = (float)getHeight() * 0.28f;
        float right = left + (float)frameSize;
        RectF rect = frameRect;
        float bottom = top + (float)frameSize;
        rect.set(left, top, right, bottom);
        // The mask and cutout are drawn into an offscreen layer. The CLEAR paint erases the
        // layer's pixels inside the rounded rectangle, leaving it transparent over the preview.
        // restoreToCount then composites the layer onto the canvas.
        int saveCount = canvas.saveLayer(0f, 0f, (float)getWidth(), (float)getHeight(), null);
        canvas.drawRect(0f, 0f, (float)getWidth(), (float)getHeight(), maskPaint);
        canvas.drawRoundRect(rect, dpToPx(12), dpToPx(12), clearPaint);
        canvas.restoreToCount(saveCount);
        // Each corner is an L shape with 22dp arms drawn 2dp inside the frame, all in one path
        // built from four moveTo runs.
        float arm = dpToPx(22);
        float inset = dpToPx(2);
        Path path = cornerPath;
        path.reset();
        path.moveTo(rect.left + inset, rect.top + arm);
        path.lineTo(rect.left + inset, rect.top + inset);
        path.lineTo(rect.left + arm, rect.top + inset);
        path.moveTo(rect.right - arm, rect.top + inset);
        path.lineTo(rect.right - inset, rect.top + inset);
        path.lineTo(rect.right - inset, rect.top + arm);
        path.moveTo(rect.right - inset, rect.bottom - arm);
        path.lineTo(rect.right - inset, rect.bottom - inset);
        path.lineTo(rect.right - arm, rect.bottom - inset);
        path.moveTo(rect.left + arm, rect.bottom - inset);
        path.lineTo(rect.left + inset, rect.bottom - inset);
        path.lineTo(rect.left + inset, rect.bottom - arm);
        canvas.drawPath(path, strokePaint);
        RectF rect2 = frameRect;
        // The line runs from 8dp below the frame top to 8dp above its bottom and is inset 16dp
        // from each side. Example: at density 3 on a 669 px frame with progress 0.5, y is top + 24
        // + (669 - 48) * 0.5 = top + 334.5.
        float dp = dpToPx(8) + rect2.top;
        Paint paint = linePaint;
        float height = (rect2.height() - dpToPx(16)) * progress + dp;
        canvas.drawLine(rect2.left + dpToPx(16), height, rect2.right - dpToPx(16), height, paint);
    }
}
