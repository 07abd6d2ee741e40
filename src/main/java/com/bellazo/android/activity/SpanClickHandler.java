/*
 * Makes the first occurrence of a phrase in a TextView clickable and relays each tap on it to a
 * View.OnClickListener. assignToSpan attaches this span and a link movement method, and onClick
 * then forwards the clicks.
 */
package com.bellazo.android.activity;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

// Helper class for handling span clicks in TextView
public class SpanClickHandler extends ClickableSpan {
    
    protected View.OnClickListener mListener;
    
    public SpanClickHandler(View.OnClickListener listener) {
        mListener = listener;
    }
    
    /**
     * Returns false when the text is null or does not contain spanText. Example: for text "Read
     * the terms" and spanText "terms", start is 9 and end is 14.
     */
    public boolean assignToSpan(TextView textView, String spanText) {
        boolean assigned = false;
        CharSequence text = textView.getText();
        if (text != null) {
            int start = text.toString().indexOf(spanText);
            int end = start + spanText.length();
            if (start >= 0) {
                // Text that is not Spannable is copied into a SpannableString, so setText is
                // needed to put the copy carrying the span into the view.
                final Spannable spannable = text instanceof Spannable ? (Spannable)text : SpannableString.valueOf(text);
                spannable.setSpan(this, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(spannable);
                
                final MovementMethod oldMovementMethod = textView.getMovementMethod();
                // Without a LinkMovementMethod, taps never reach ClickableSpan.onClick. An
                // existing one is kept, and nothing changes when the view has link clicks turned
                // off.
                if ((oldMovementMethod == null ||
                        !(oldMovementMethod instanceof LinkMovementMethod)) &&
                        textView.getLinksClickable()) {
                    MovementMethod movementMethod = LinkMovementMethod.getInstance();
                    movementMethod.initialize(textView, spannable);
                    textView.setMovementMethod(movementMethod);
                }
                assigned = true;
            }
        }
        return assigned;
    }
    
    @Override
    public void onClick(View widget) {
        if (mListener != null) {
            mListener.onClick(widget);
        }
    }
}
