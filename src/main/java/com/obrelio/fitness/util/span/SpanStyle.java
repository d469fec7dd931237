/*
 * Factory that the builder calls once per added range.
 */
package com.obrelio.fitness.util.span;

import android.text.style.CharacterStyle;

public interface SpanStyle {
    CharacterStyle createStyle();
}
