/*
 * Supplies a rounded-rectangle outline covering the whole view with a fixed radius in px. With
 * clipToOutline enabled, the view's content is clipped to it. Every shapeType branch produces the
 * same outline.
 */
package app.ads.feed;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * View outline provider for rounded corners（圆角裁剪）
 */
public final class RoundRectOutline extends ViewOutlineProvider {
    public final float radius;

    public final int shapeType;

    public RoundRectOutline(float radius, int shapeType) {
        this.shapeType = shapeType;
        this.radius = radius;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        switch (this.shapeType) {
            case 0:
                // Reads the width and height when the outline is requested, so the outline follows
                // the view's current size.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
                break;
            case 1:
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
                break;
            default:
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
                break;

        }
    }
}
