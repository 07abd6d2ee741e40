/*
 * Clickable text span that keeps the paint's link color but drops the underline, leaving onClick
 * to subclasses.
 */
package com.bellazo.android.ui.widgets;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

public abstract class NoUnderlineClickableSpan extends ClickableSpan {

    @Override
    public void updateDrawState(TextPaint textPaint) {
        textPaint.setColor(textPaint.linkColor);
        textPaint.setUnderlineText(false);
    }

}
