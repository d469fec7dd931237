/*
 * Draws a line through the spanned text. The style has no settings, so every call yields an
 * identical StrikethroughSpan.
 */
package com.obrelio.fitness.util.span.style;

import android.text.style.CharacterStyle;
import android.text.style.StrikethroughSpan;

import com.obrelio.fitness.util.span.SpanStyle;

public class StrikethroughStyle implements SpanStyle {
    public StrikethroughStyle() {
    }


    @Override
    public CharacterStyle createStyle() {
        return new StrikethroughSpan();
    }

}
