/*
 * Custom circular progress view. It draws a faint full track oval, then a gradient arc that starts
 * at 12 o'clock and runs clockwise for progress×360°, capped by a glowing dot at the arc's end.
 * Paints and the gradient are built once in the constructor; onDraw recomputes the bounds from the
 * current size and re-centres the gradient before each draw.
 */
package app.overlay;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.view.View;

import com.obrelio.fitness.util.plugins.RestLockActivity;

/** RestLockActivity 的自绘环形进度 (渐变进度弧 + 发光端点), progress 为 1 时画满一圈. */
public final class ProgressRingView extends View {
    public final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint dotShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF arcBounds = new RectF();
    private final Matrix sweepMatrix = new Matrix();
    /**
     * 1 draws a full circle, and 0 or below draws only the track; the value is not clamped here.
     */
    public float progress = 1f;

    public ProgressRingView(RestLockActivity activity) {
        super(activity);
        float strokeWidth = RestLockActivity.dp(activity, 7);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setColor(0x1FFFFFFF);

        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        // The gradient is built around (0,0), so its rotation and centring are redone in onDraw
        // once the view size is known.
        Shader sweep = new SweepGradient(0, 0, new int[]{0xFF2E6FEC, 0xFF7FA8FF, 0xFF2E6FEC}, new float[]{0f, 0.6f, 1f});
        Matrix rot = new Matrix();
        rot.setRotate(-90f);
        sweep.setLocalMatrix(rot);
        progressPaint.setShader(sweep);

        dotPaint.setColor(0xFFFFFFFF);
        dotShadowPaint.setColor(0xFF7FA8FF);
        dotShadowPaint.setAlpha(90);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = trackPaint.getStrokeWidth();
        // Insetting by half the stroke plus 1dp keeps the round-capped stroke inside the view
        // instead of letting the edge clip it.
        float inset = stroke / 2f + RestLockActivity.dp(getContext(), 1);
        arcBounds.set(inset, inset, getWidth() - inset, getHeight() - inset);

        canvas.drawOval(arcBounds, trackPaint);

        if (progress > 0f) {
            float sweep = progress * 360f;
            sweepMatrix.setRotate(-90f);
            sweepMatrix.postTranslate(getWidth() / 2f, getHeight() / 2f);
            progressPaint.getShader().setLocalMatrix(sweepMatrix);
            canvas.drawArc(arcBounds, -90f, sweep, false, progressPaint);

            // The dot follows the oval. For example, progress 0.25 gives a sweep of 90 and an
            // angle of 0 rad, so the dot sits at (cx + (cx - inset), cy), the 3 o'clock point.
            double angleRad = Math.toRadians(sweep - 90f);
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            float ex = cx + (float) (Math.cos(angleRad) * (cx - inset));
            float ey = cy + (float) (Math.sin(angleRad) * (cy - inset));
            // A larger translucent blue circle goes under a smaller white one to form the glow.
            canvas.drawCircle(ex, ey, RestLockActivity.dp(getContext(), 7), dotShadowPaint);
            canvas.drawCircle(ex, ey, RestLockActivity.dp(getContext(), 4), dotPaint);
        }
    }
}
