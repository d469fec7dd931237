/*
 * Collects styled ranges over a fixed, non-empty text and turns them into a spannable
 * CharSequence. Each addSpan overload works out its target ranges, asks the SpanStyle for a new
 * span object per range and stores it as a Span. build() later applies the stored spans in
 * insertion order. Adding a ClickableStyle or URLStyle sets a flag that bindView uses to make the
 * TextView dispatch clicks, so spans added after bindView or build are not shown.
 */
package com.obrelio.fitness.util.span;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.obrelio.fitness.util.span.style.ClickableStyle;
import com.obrelio.fitness.util.span.style.URLStyle;

import java.util.ArrayList;
import java.util.List;

public class SpanStringBuilder {
    private final String mText;
    List<Span> mSpans = new ArrayList<>();
    private boolean isSetClickStyle = false;

    private SpanStringBuilder(String text) {
        this.mText = text;
    }


    public static SpanStringBuilder newBuilder(String text) {
        // Null and empty text are both rejected, so every builder holds at least one character.
        if (TextUtils.isEmpty(text)) {
            throw new IllegalStateException("LPSpanStringBuilder.newBuilder(String)参数不允许为空");
        }
        return new SpanStringBuilder(text);
    }


    /**
     * 添加span,直接指定start和end
     */
    public SpanStringBuilder addSpan(SpanStyle spanStyle, int start, int end) {
        if (spanStyle instanceof ClickableStyle || spanStyle instanceof URLStyle) {
            this.isSetClickStyle = true;
        }
        // A fresh span object per range matters, because Spannable.setSpan with an object already
        // attached moves it instead of adding a copy. start and end are not checked here;
        // out-of-range values only fail in build().
        this.mSpans.add(new Span(spanStyle.createStyle(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE));
        return this;
    }

    /**
     * 添加span，多次出现即都添加
     */
    public SpanStringBuilder addSpan(SpanStyle spanStyle, String spanText) {
        if (TextUtils.isEmpty(spanText)) {
            return this;
        }
        int textlength = this.mText.length();
        int spanTextLength = spanText.length();
        // Jumps i to the next match and resumes one past its start; for text "a-b-a" and spanText
        // "a", ranges [0,1) and [4,5) are added.
        for (int i = 0; i < textlength; i++) {
            if (i <= textlength - spanTextLength && this.mText.indexOf(spanText, i) >= 0) {
                i = this.mText.indexOf(spanText, i);
                addSpan(spanStyle, i, i + spanTextLength);
            }
        }
        return this;
    }

    /**
     * 添加span，根据指定的出现序号来匹配
     */
    public SpanStringBuilder addSpan(SpanStyle spanStyle, String spanText, int... indexFrontLast) {
        if (TextUtils.isEmpty(spanText)) {
            return this;
        }
        int textlength = this.mText.length();
        int spanTextLength = spanText.length();
        List<Integer> list = new ArrayList<>();

        for (int i = 0; i < textlength; i++) {
            if (i <= textlength - spanTextLength && this.mText.indexOf(spanText, i) >= 0) {
                i = this.mText.indexOf(spanText, i);
                list.add(i);
            }
        }

        // Occurrence numbers are zero-based; negative or too-large values are skipped, and a
        // repeated number adds the same range twice.
        for (int i : indexFrontLast) {
            if (i >= 0 && i < list.size()) {
                int index = list.get(i);
                addSpan(spanStyle, index, index + spanTextLength);
            }

        }
        return this;
    }


    public SpanStringBuilder addSpan(SpanStyle spanStyle, String... spanTexts) {
        for (String spanText : spanTexts) {
            // Resolves to the every-occurrence overload, so null or empty entries are ignored.
            addSpan(spanStyle, spanText);
        }
        return this;
    }


    public void bindView(TextView textView) {
        if (textView != null) {
            // LinkMovementMethod routes touches to ClickableSpan.onClick; the transparent
            // highlight hides the press color over the tapped range.
            if (isSetClickStyle) {
                textView.setHighlightColor(Color.TRANSPARENT);
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            }
            textView.setText(this.build());
        } else {
            throw new IllegalStateException("TextView不能为空");
        }
    }


    public CharSequence build() {
        // Each call starts from the plain text, so repeated calls do not stack spans, though they
        // reuse the same span objects.
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(this.mText);
        for (Span span : this.mSpans) {
            stringBuilder.setSpan(span.getSpanStyle(), span.getSpanStart(), span.getSpanEnd(), span.getSpanFlag());
        }
        return stringBuilder;
    }
}
