/*
 * Paints a solid background color behind the spanned characters. The color is a packed ARGB int,
 * passed unchanged to a BackgroundColorSpan.
 */
package com.obrelio.fitness.util.span.style;

import android.text.style.BackgroundColorSpan;
import android.text.style.CharacterStyle;

import com.obrelio.fitness.util.span.SpanStyle;

public class BackgroundColorStyle implements SpanStyle {
    private final int  mColor;
    public BackgroundColorStyle(int color) {
        this.mColor=color;
    }

    @Override
    public CharacterStyle createStyle() {
        return new BackgroundColorSpan(mColor);
    }
}
