/*
 * Draws a small icon with Canvas calls only, chosen by style: 0 gives a double chevron and any
 * other value gives a gear. The constructor sets up one white round-capped paint, and onDraw
 * scales every shape to the view's current width and height.
 */
package app.overlay;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.obrelio.fitness.util.plugins.RestLockActivity;

/**
 * RestLockActivity 的手绘图标, 零图标资产.
 * 0=双箭头, 其他=齿轮.
 */
public final class IconView extends View {
    public final Paint paint;
    public final int style;

    public IconView(RestLockActivity activity, int style) {
        super(activity);
        this.style = style;
        switch (style) {
            // Style 0 and styles above 1 get a fixed 2dp stroke here. Style 1 leaves the width
            // unset because the gear branch sets it from the view size on every draw.
            default:
                paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(RestLockActivity.dp(activity, 2));
                paint.setStrokeCap(Paint.Cap.ROUND);
                paint.setStrokeJoin(Paint.Join.ROUND);
                paint.setColor(0xE6FFFFFF);
                break;
            case 1:
                paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeCap(Paint.Cap.ROUND);
                paint.setColor(0xE6FFFFFF);
                break;
        }
    }

    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);
        float w = getWidth(), h = getHeight();
        switch (style) {
            case 0: {
                // 两个 ">" 形折线组成的双箭头
                for (int i = 0; i < 2; i++) {
                    // Chevron i=0 runs from x 0.12w to its tip at 0.48w, and i=1 from 0.52w to
                    // 0.88w, so they sit side by side, each spanning 15% to 85% of the height.
                    float left = (i * 0.4f + 0.12f) * w;
                    float tipX = 0.36f * w + left;
                    float midY = h * 0.5f;
                    c.drawLine(left, h * 0.15f, tipX, midY, paint);
                    c.drawLine(tipX, midY, left, h * 0.85f, paint);
                }
                break;
            }
            default: {
                // 齿轮: 圆环 + 8 个圆头短齿; 齿用 fill, 画完复位 STROKE
                float cx = w / 2f, cy = h / 2f;
                // The gear uses a unit of 1/20 of the shorter side: the ring has radius 5.4u, and
                // each tooth is 2u wide and runs from 6.2u to 8.6u above centre, repeated in 45°
                // steps.
                float u = Math.min(w, h) / 20f;
                paint.setStrokeWidth(1.8f * u);
                c.drawCircle(cx, cy, 5.4f * u, paint);
                paint.setStyle(Paint.Style.FILL);
                for (int i = 0; i < 8; i++) {
                    c.save();
                    c.rotate(i * 45f, cx, cy);
                    float top = cy - 8.6f * u, bot = cy - 6.2f * u;
                    float r = u * 0.8f;
                    c.drawRoundRect(cx - u, top, cx + u, bot, r, r, paint);
                    c.restore();
                }
                // The paint is kept between draws, so it must go back to STROKE; left at FILL, the
                // next ring would be drawn as a solid disc.
                paint.setStyle(Paint.Style.STROKE);
                break;
            }
        }
    }
}
