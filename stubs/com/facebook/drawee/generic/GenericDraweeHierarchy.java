/* Stand-in for Fresco (served, but its image pipeline loads native libraries through SoLoader, which cannot load on the JVM): only the members the app calls. */
package com.facebook.drawee.generic;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

/** The layers of a drawee view; here the rounding is drawn as the view's rounded background in the overlay colour. */
public class GenericDraweeHierarchy {
    private final View mView;
    private RoundingParams mRoundingParams;

    public GenericDraweeHierarchy(View view) {
        mView = view;
    }

    public void setRoundingParams(RoundingParams roundingParams) {
        mRoundingParams = roundingParams;
        GradientDrawable background = new GradientDrawable();
        float[] r = roundingParams.getCornersRadii();
        background.setCornerRadii(new float[]{r[0], r[0], r[1], r[1], r[2], r[2], r[3], r[3]});
        background.setColor(roundingParams.getOverlayColor());
        mView.setBackground(background);
        mView.setClipToOutline(true);
    }

    public RoundingParams getRoundingParams() {
        return mRoundingParams;
    }
}
