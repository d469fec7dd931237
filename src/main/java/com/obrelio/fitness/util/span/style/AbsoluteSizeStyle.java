/*
 * Sets an absolute text size through AbsoluteSizeSpan. The size is in pixels unless dip is true,
 * in which case it is read as density-independent pixels.
 */
package com.obrelio.fitness.util.span.style;

import android.text.style.AbsoluteSizeSpan;
import android.text.style.CharacterStyle;

import com.obrelio.fitness.util.span.SpanStyle;

public class AbsoluteSizeStyle implements SpanStyle {

    private final int mSize;
    private final boolean mDip;

    public AbsoluteSizeStyle(int size) {
        // The single-argument form means pixels.
        this(size, false);
    }

    public AbsoluteSizeStyle(int size, boolean dip) {
        this.mSize = size;
        this.mDip = dip;
    }

    @Override
    public CharacterStyle createStyle() {
        return new AbsoluteSizeSpan(mSize, mDip);
    }
}
