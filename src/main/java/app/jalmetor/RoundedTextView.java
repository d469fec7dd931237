/*
 * A TextView whose foreground pass, when radiusPx is positive, goes through an offscreen layer and
 * CountdownNotifier.clipRoundCorners over the padded content box.
 */
package app.jalmetor;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.TextView;

import app.util.CountdownNotifier;

public final class RoundedTextView extends TextView implements RadiusView {
    public int radiusPx;

    public RoundedTextView(Context context) {
        super(context);
    }

    @Override
    public final void onDrawForeground(Canvas canvas) {
        if (radiusPx > 0) {
            int layer = canvas.saveLayer(0f, 0f, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);

            super.onDrawForeground(canvas);
            canvas.translate(getPaddingLeft(), getPaddingTop());
            CountdownNotifier.clipRoundCorners(
                    canvas,
                    getWidth() - getPaddingLeft() * 2,
                    getHeight() - getPaddingTop() * 2,
                    radiusPx);

            canvas.restoreToCount(layer);
        } else {
            super.onDrawForeground(canvas);
        }
    }

    @Override
    public void setRadiusInDip(int radiusInDip) {
        // The layouter writes radiusPx directly in px when a color is set, which skips this dp
        // conversion.
        radiusPx = CountdownNotifier.dipToPx(getContext(), radiusInDip);
    }
}
