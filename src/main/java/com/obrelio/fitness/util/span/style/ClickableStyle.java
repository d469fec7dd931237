/*
 * Makes a range tappable and restyles it. Each createStyle call builds a new ClickableSpan that
 * reads this object's color, underline flag and listener, so one instance can serve many ranges.
 * Clicks reach onClick only when the TextView uses LinkMovementMethod, which
 * SpanStringBuilder.bindView installs once it has seen this style.
 */
package com.obrelio.fitness.util.span.style;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.view.View;

import com.obrelio.fitness.util.span.SpanStyle;

public class ClickableStyle implements SpanStyle {

    private static final int NO_COLOR = -1;
    private final int mTextColor;
    private final View.OnClickListener mOnClickListener;
    private final boolean isUnderLine;


    /**
     * Defaults chain down to the link color, no listener and no underline.
     */
    public ClickableStyle() {
        this(NO_COLOR);
    }


    public ClickableStyle(int textColor) {
        this(textColor, null);
    }


    public ClickableStyle(int textColor, View.OnClickListener listener) {
        this(textColor, false, listener);
    }


    public ClickableStyle(int textColor, boolean isUnderLine, View.OnClickListener l) {
        this.mTextColor = textColor;
        this.isUnderLine = isUnderLine;
        this.mOnClickListener = l;
    }


    @Override
    public CharacterStyle createStyle() {
        return new ClickableSpan() {

            @Override
            public void updateDrawState(TextPaint ds) {
                // super applies the link color and underline first; the lines below then override
                // both.
                super.updateDrawState(ds);
                //设置文字颜色
                if (mTextColor == NO_COLOR) {
                    ds.setColor(ds.linkColor);

                } else {
                    ds.setColor(mTextColor);
                }
                //去掉阴影，按需设置下划线
                ds.clearShadowLayer();
                ds.setUnderlineText(isUnderLine);
                // Clears any background the paint carries so the range shows no colored block.
                ds.bgColor = Color.TRANSPARENT;
            }

            @Override
            public void onClick(View widget) {
                // With no listener a tap does nothing.
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(widget);
                }
            }
        };
    }
}
