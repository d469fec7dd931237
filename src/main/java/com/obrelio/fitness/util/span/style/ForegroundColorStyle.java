/*
 * Colors the spanned characters with the given ARGB color through a ForegroundColorSpan, making a
 * new span object on each createStyle call.
 */
package com.obrelio.fitness.util.span.style;

import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;

import com.obrelio.fitness.util.span.SpanStyle;

public class ForegroundColorStyle implements SpanStyle {
    private final int mColor;
    public ForegroundColorStyle(int color) {
        this.mColor=color;
    }

    @Override
    public CharacterStyle createStyle() {
        return new ForegroundColorSpan(mColor);
    }
}
