/*
 * Draws the spanned text through a MaskFilter such as BlurMaskFilter or EmbossMaskFilter. The same
 * filter instance is handed to every span this style creates.
 */
package com.obrelio.fitness.util.span.style;

import android.graphics.MaskFilter;
import android.text.style.CharacterStyle;
import android.text.style.MaskFilterSpan;

import com.obrelio.fitness.util.span.SpanStyle;

public class MaskFilterStyle implements SpanStyle {
    private final MaskFilter mFilter;

    public MaskFilterStyle(MaskFilter filter) {
        this.mFilter = filter;
    }

    @Override
    public CharacterStyle createStyle() {
        return new MaskFilterSpan(mFilter);
    }

}
