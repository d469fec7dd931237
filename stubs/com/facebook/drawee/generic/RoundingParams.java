/* Stand-in for Fresco (served, but its image pipeline loads native libraries through SoLoader, which cannot load on the JVM): only the members the app calls. */
package com.facebook.drawee.generic;

/** How a drawee's corners are rounded: radii top-left, top-right, bottom-right, bottom-left, and the overlay colour. */
public class RoundingParams {
    private boolean mRoundAsCircle;
    private final float[] mCornersRadii = new float[4];
    private int mOverlayColor;

    public static RoundingParams fromCornersRadius(float radius) {
        return new RoundingParams().setCornersRadii(radius, radius, radius, radius);
    }

    public RoundingParams setRoundAsCircle(boolean roundAsCircle) {
        mRoundAsCircle = roundAsCircle;
        return this;
    }

    public RoundingParams setCornersRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        mCornersRadii[0] = topLeft;
        mCornersRadii[1] = topRight;
        mCornersRadii[2] = bottomRight;
        mCornersRadii[3] = bottomLeft;
        return this;
    }

    public RoundingParams setOverlayColor(int overlayColor) {
        mOverlayColor = overlayColor;
        return this;
    }

    public boolean getRoundAsCircle() {
        return mRoundAsCircle;
    }

    public float[] getCornersRadii() {
        return mCornersRadii;
    }

    public int getOverlayColor() {
        return mOverlayColor;
    }
}
