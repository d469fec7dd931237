/*
 * Immutable record of one span to apply: the CharacterStyle object, its start and end offsets in
 * the text, and the Spanned flag. SpanStringBuilder.build() passes these four values straight to
 * setSpan.
 */
package com.obrelio.fitness.util.span;

import android.text.style.CharacterStyle;

public class Span {

    private final CharacterStyle mSpanStyle;
    private final int mSpanEnd;
    private final int mSpanFlag;
    private final int mSpanStart;

    public Span(CharacterStyle spanStyle, int start, int end, int spanFlag) {
        this.mSpanStyle = spanStyle;
        this.mSpanStart = start;
        this.mSpanEnd = end;
        this.mSpanFlag = spanFlag;
    }

    public CharacterStyle getSpanStyle() {
        return mSpanStyle;
    }

    public int getSpanEnd() {
        return mSpanEnd;
    }

    public int getSpanStart() {
        return mSpanStart;
    }

    public int getSpanFlag() {
        return mSpanFlag;
    }

}
