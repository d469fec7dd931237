/*
 * Lowers the spanned text below the baseline. The style has no settings, so every call yields an
 * identical SubscriptSpan.
 */
package com.obrelio.fitness.util.span.style;

import android.text.style.CharacterStyle;
import android.text.style.SubscriptSpan;

import com.obrelio.fitness.util.span.SpanStyle;

public class SubscriptStyle implements SpanStyle {
    public SubscriptStyle() {

    }


    @Override
    public CharacterStyle createStyle() {
        return new SubscriptSpan();
    }

}
