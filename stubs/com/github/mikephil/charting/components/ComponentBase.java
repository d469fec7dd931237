/* Stand-in for MPAndroidChart 3.1 (not served): only the members the app calls; draws the data it is given plainly. */
package com.github.mikephil.charting.components;

import android.graphics.Color;

public abstract class ComponentBase {
    protected boolean mEnabled = true;
    protected float mTextSize = 10f;
    protected int mTextColor = Color.BLACK;
    protected float mYOffset;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setTextSize(float size) {
        mTextSize = size;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public void setYOffset(float yOffset) {
        mYOffset = yOffset;
    }
}
