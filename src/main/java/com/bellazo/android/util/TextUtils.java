/*
 * Static span helpers built on SpannableStringBuilder, plus a null-safe emptiness check that
 * delegates to Android's TextUtils.
 */
package com.bellazo.android.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

/**
 * Text helpers of the previous version: swap one kind of span in a text for another (e.g. plain
 * URL spans for clickable spans that open the app's web view).
 */
public final class TextUtils {

    /** Makes a replacement span for a span found in the text. */
    public interface SpanConverter<A, B> {
        B convert(A span, URLListener listener);
    }

    private TextUtils() {}

    /**
     * A copy of the text in which each span of the given type is replaced, over the same range and
     * with the same flags, by the converter's span.
     */
    public static <A, B> CharSequence replaceAll(Spanned original, Class<A> sourceType,
            SpanConverter<A, B> converter, URLListener listener) {
        SpannableStringBuilder result = new SpannableStringBuilder(original);
        // The spans are fetched once before any change. Converted spans added in the loop
        // therefore don't change which spans are visited, even when B is the same type as A.
        A[] spans = result.getSpans(0, result.length(), sourceType);
        for (A span : spans) {
            // Start, end and flags must be read before removeSpan, after which the builder no
            // longer reports them for that span.
            int start = result.getSpanStart(span);
            int end = result.getSpanEnd(span);
            int flags = result.getSpanFlags(span);
            result.removeSpan(span);
            result.setSpan(converter.convert(span, listener), start, end, flags);
        }
        return result;
    }

    public static boolean isEmpty(CharSequence text) {
        // True for null and for zero length.
        return android.text.TextUtils.isEmpty(text);
    }
}
