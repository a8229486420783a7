package com.prinetra.common_work.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StrikethroughSpan;

/**
 * Styled texts.
 */
public class SpanStrUtil {

    /**
     * The text with characters start to end (exclusive) drawn at sizePx pixels.
     */
    public static SpannableString setSomeTextSize(String text, int start, int end, int sizePx) {
        SpannableString span = new SpannableString(text);
        span.setSpan(new AbsoluteSizeSpan(sizePx), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * The text struck through.
     */
    public static SpannableString setStrikethrough(String text) {
        SpannableString span = new SpannableString(text);
        span.setSpan(new StrikethroughSpan(), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
