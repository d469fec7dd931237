/*
 * Builds spanned copies of a text in which each match of a key is styled with one shared colour.
 * Matching is plain, case-sensitive indexOf with no overlap: after a match, the search resumes at
 * its end. The varargs form makes matches clickable and reports which key was tapped; the
 * two-argument form only colours them.
 */
package com.obrelio.fitness.util;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * Highlights every occurrence of the given keys in a text.
 */
public class SpannableStringUtils {

    /**
     * Parsed once when the class loads and used by both forms.
     */
    private static final int HIGH_LIGHT_COLOR = Color.parseColor("#2E6FEC");

    public interface OnSpanClickListener {
        /**
         * Receives the key that was tapped.
         */
        void onSpanClick(String tag);
    }

    /**
     * Each key becomes a clickable link in the highlight colour, without underline.
     */
    public static SpannableString getHighLightText(String text, final OnSpanClickListener listener, String... keys) {
        SpannableString spannable = new SpannableString(text);
        for (final String key : keys) {
            // An empty key would match at every index without moving the search on, so the loop
            // would never end. Null keys are skipped by the same check.
            if (TextUtils.isEmpty(key)) continue;
            int index = text.indexOf(key);
            while (index >= 0) {
                spannable.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        // The listener may be null; then taps do nothing.
                        if (listener != null) listener.onSpanClick(key);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setColor(HIGH_LIGHT_COLOR);
                        ds.setUnderlineText(false);
                    }
                }, index, index + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Resuming at the end of the match keeps matches from overlapping. In aaaa with
                // key aa, the spans cover 0 to 2 and 2 to 4, not 1 to 3.
                index = text.indexOf(key, index + key.length());
            }
        }
        return spannable;
    }

    /**
     * Colours every occurrence of key; an empty key leaves the text plain.
     */
    public static CharSequence getHighLightText(String text, String key) {
        // For an empty text or key, the input itself is returned rather than a copy; a null text
        // comes back as null.
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(key)) return text;
        SpannableString spannable = new SpannableString(text);
        int index = text.indexOf(key);
        while (index >= 0) {
            spannable.setSpan(new ForegroundColorSpan(HIGH_LIGHT_COLOR), index, index + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            index = text.indexOf(key, index + key.length());
        }
        return spannable;
    }
}
