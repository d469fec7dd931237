/*
 * Draws the spanned text in the named font family, such as "serif" or "monospace", passed
 * unchanged to TypefaceSpan.
 */
package com.obrelio.fitness.util.span.style;

import android.text.style.CharacterStyle;
import android.text.style.TypefaceSpan;

import com.obrelio.fitness.util.span.SpanStyle;

public class TypefaceStyle implements SpanStyle {
    private final String mFamily;

    public TypefaceStyle(String font) {
        this.mFamily = font;
    }

    @Override
    public CharacterStyle createStyle() {
        return new TypefaceSpan(mFamily);
    }

}
