/*
 * Wraps the range in a URLSpan that opens the given URL on tap. The builder treats it as clickable
 * and installs LinkMovementMethod.
 */
package com.obrelio.fitness.util.span.style;

import android.text.style.CharacterStyle;
import android.text.style.URLSpan;

import com.obrelio.fitness.util.span.SpanStyle;

public class URLStyle implements SpanStyle {
    private final String mUrl;
    public URLStyle(String url) {
        this.mUrl=url;
    }

    @Override
    public CharacterStyle createStyle() {
        return new URLSpan(mUrl);
    }

}
