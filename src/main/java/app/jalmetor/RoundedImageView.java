/*
 * An ATNativeImageView that, when radiusPx is positive, draws into an offscreen layer and passes
 * it with its size to CountdownNotifier.clipRoundCorners; with no radius it draws normally and
 * avoids the layer.
 */
package app.jalmetor;

import android.content.Context;
import android.graphics.Canvas;

import com.anythink.nativead.api.ATNativeImageView;

import app.util.CountdownNotifier;

public final class RoundedImageView extends ATNativeImageView implements RadiusView {

    public int radiusPx;

    public RoundedImageView(Context context) {
        super(context);
    }

    @Override
    public final void draw(Canvas canvas) {
        if (this.radiusPx > 0) {
            int layer = canvas.saveLayer(0f, 0f, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
            super.draw(canvas);
            CountdownNotifier.clipRoundCorners(canvas, getWidth(), getHeight(), this.radiusPx);
            canvas.restoreToCount(layer);
        } else {
            super.draw(canvas);
        }
    }

    @Override
    public void setRadiusInDip(int radiusInDip) {
        // Converts through CountdownNotifier.dipToPx rather than the inline rounding
        // RoundedFrameLayout uses.
        this.radiusPx = CountdownNotifier.dipToPx(getContext(), radiusInDip);
    }
}
