/*
 * Applies one Typeface style constant through a StyleSpan. The Style annotation limits callers to
 * normal, bold, italic or bold-italic, but it has source retention, so the limit is checked only
 * by tooling and never at run time.
 */
package com.obrelio.fitness.util.span.style;

import android.graphics.Typeface;
import android.text.style.CharacterStyle;
import android.text.style.StyleSpan;

import androidx.annotation.IntDef;

import com.obrelio.fitness.util.span.SpanStyle;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class BoldStyle implements SpanStyle {
    private final int mTypeStyle;

    public BoldStyle(@Style int style) {
        this.mTypeStyle = style;
    }


    @Override
    public CharacterStyle createStyle() {
        return new StyleSpan(mTypeStyle);
    }

    @IntDef({Typeface.NORMAL, Typeface.BOLD, Typeface.BOLD_ITALIC, Typeface.ITALIC})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Style {
    }
}
