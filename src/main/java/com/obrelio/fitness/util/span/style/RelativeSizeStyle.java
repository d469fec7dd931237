/*
 * Scales text size relative to the surrounding text through RelativeSizeSpan. A proportion of 1.5f
 * draws the range at one and a half times the current size.
 */
package com.obrelio.fitness.util.span.style;

import android.text.style.CharacterStyle;
import android.text.style.RelativeSizeSpan;

import com.obrelio.fitness.util.span.SpanStyle;

public class RelativeSizeStyle implements SpanStyle {
    private final float mProportion;

    public RelativeSizeStyle(float proportion) {
        this.mProportion = proportion;
    }

    @Override
    public CharacterStyle createStyle() {
        return new RelativeSizeSpan(mProportion);
    }

}
