/*
 * A FrameLayout that draws itself, children included, into an offscreen layer and passes that
 * layer with its size and radiusPx to CountdownNotifier.clipRoundCorners.
 */
package app.jalmetor;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.util.CountdownNotifier;

public final class RoundedFrameLayout extends FrameLayout implements RadiusView {
    public int radiusPx;

    public RoundedFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * The layer keeps the corner call to this view's own pixels; unlike the other rounded views,
     * it is used even when radiusPx is 0.
     */
    @Override
    public final void draw(Canvas canvas) {
        int layer = canvas.saveLayer(
                0f,
                0f,
                getWidth(),
                getHeight(),
                null,
                Canvas.ALL_SAVE_FLAG);

        super.draw(canvas);
        CountdownNotifier.clipRoundCorners(
                canvas,
                getWidth(),
                getHeight(),
                radiusPx);

        canvas.restoreToCount(layer);
    }

    @Override
    public void setRadiusInDip(int radiusInDip) {
        // Rounds to the nearest pixel; 5 dp at density 2.75 is 13.75 and becomes 14.
        float scale = getContext().getResources().getDisplayMetrics().density;
        this.radiusPx = (int) (radiusInDip * scale + 0.5f);
    }
}
