/* Stand-in for MPAndroidChart 3.1 (not served): only the members the app calls; draws the data it is given plainly. */
package com.github.mikephil.charting.animation;

public class Easing {
    public interface EasingFunction {
        float getInterpolation(float input);
    }

    public static final EasingFunction EaseOutBack = new EasingFunction() {
        @Override
        public float getInterpolation(float input) {
            float s = 1.70158f;
            float t = input - 1f;
            return t * t * ((s + 1) * t + s) + 1f;
        }
    };
}
