/*
 * Raises the spanned text above the baseline. The style has no settings, so every call yields an
 * identical SuperscriptSpan.
 */
package com.obrelio.fitness.util.span.style;

import android.text.style.CharacterStyle;
import android.text.style.SuperscriptSpan;

import com.obrelio.fitness.util.span.SpanStyle;

public class SuperscriptStyle implements SpanStyle {


    public SuperscriptStyle() {

    }

    @Override
    public CharacterStyle createStyle() {
        return new SuperscriptSpan();
    }

}
