/*
 * Inserts a Drawable into the text with DynamicDrawableSpan, aligned to the baseline or the bottom
 * of the line. Width and height of zero or less fall back to the drawable's intrinsic size, which
 * getDrawable applies as bounds each time the span asks for the drawable. Every span made from one
 * DrawableStyle shares the same Drawable instance.
 */
package com.obrelio.fitness.util.span.style;

import android.graphics.drawable.Drawable;
import android.text.style.CharacterStyle;
import android.text.style.DynamicDrawableSpan;

import androidx.annotation.IntDef;

import com.obrelio.fitness.util.span.SpanStyle;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DrawableStyle implements SpanStyle {
    private final Drawable mDrawable;
    private final int mDrawableWidth;
    private final int mDrawableHeight;

    @Alignment
    private final int mVerticalAlignment;


    public DrawableStyle(Drawable drawable) {
        // Defaults to baseline alignment and the intrinsic size.
        this(drawable, DynamicDrawableSpan.ALIGN_BASELINE);
    }

    public DrawableStyle(Drawable drawable, @Alignment int verticalAlignment) {
        this(drawable, 0, 0, verticalAlignment);
    }

    public DrawableStyle(Drawable drawable, int drawableWidth, int drawableHeight, @Alignment int verticalAlignment) {
        mDrawable = drawable;
        mDrawableWidth = drawableWidth;
        mDrawableHeight = drawableHeight;
        mVerticalAlignment = verticalAlignment;
    }

    @Override
    public CharacterStyle createStyle() {
        return new DynamicDrawableSpan(mVerticalAlignment) {
            @Override
            public Drawable getDrawable() {
                // For a 24x24 drawable with width 48 and height 0, the bounds become (0, 0, 48,
                // 24).
                int drawableW = mDrawableWidth > 0 ? mDrawableWidth : mDrawable.getIntrinsicWidth();
                int drawableH = mDrawableHeight > 0 ? mDrawableHeight : mDrawable.getIntrinsicHeight();
                mDrawable.setBounds(0, 0, drawableW, drawableH);
                return mDrawable;
            }
        };
    }


    /**
     * Source retention only, so other int values still compile and reach the span.
     */
    @IntDef({DynamicDrawableSpan.ALIGN_BASELINE, DynamicDrawableSpan.ALIGN_BOTTOM})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Alignment {
    }

}
