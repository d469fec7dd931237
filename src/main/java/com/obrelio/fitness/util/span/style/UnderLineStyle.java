/*
 * Underlines the spanned text. The style has no settings, so every call yields an identical
 * UnderlineSpan.
 */
package com.obrelio.fitness.util.span.style;

import android.text.style.CharacterStyle;
import android.text.style.UnderlineSpan;

import com.obrelio.fitness.util.span.SpanStyle;

public class UnderLineStyle implements SpanStyle {

    public UnderLineStyle() {
    }

    @Override
    public CharacterStyle createStyle() {
        return new UnderlineSpan();
    }

}
