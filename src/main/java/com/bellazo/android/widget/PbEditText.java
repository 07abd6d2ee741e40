/*
 * EditText whose click path first calls an optional secondary click listener and then runs the
 * normal click handling.
 */
package com.bellazo.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText that notifies an additional click listener before the regular click handling.
 */
public class PbEditText extends EditText {

    private OnClickListener altOnClickListener;

    public PbEditText(Context context) {
        super(context);
    }

    public PbEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PbEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean performClick() {
        // The secondary listener runs before super.performClick, so it sees each click ahead of
        // any regular OnClickListener. When it is null, only the normal handling runs.
        if (altOnClickListener != null) {
            altOnClickListener.onClick(this);
        }
        return super.performClick();
    }

    public OnClickListener getAltOnClickListener() {
        return altOnClickListener;
    }

    public void setAltOnClickListener(OnClickListener altOnClickListener) {
        this.altOnClickListener = altOnClickListener;
    }
}
