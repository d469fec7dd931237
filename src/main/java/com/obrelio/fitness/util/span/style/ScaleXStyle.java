/*
 * Stretches or squeezes the spanned text horizontally only. A proportion of 2f doubles glyph width
 * while line height stays unchanged.
 */
package com.obrelio.fitness.util.span.style;

import android.text.style.CharacterStyle;
import android.text.style.ScaleXSpan;

import com.obrelio.fitness.util.span.SpanStyle;

public class ScaleXStyle implements SpanStyle {
    private final float mProportion;

    public ScaleXStyle(float proportion) {
        this.mProportion = proportion;
    }

    @Override
    public CharacterStyle createStyle() {
        return new ScaleXSpan(mProportion);
    }

}
