/*
 * TextView whose asset-font loading sits in package-level static helpers, so EditTextCustomFont
 * can share it. applyCustomFont reads the font name from the XML attributes and, when it is
 * non-empty, passes it to setCustomFont. setCustomFont builds the typeface from the assets, sets
 * it on the given view and reports whether that worked. Both paths run on the view passed in, not
 * on this instance.
 */
package com.bellazo.android.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.appboy.ui.util.TextUtils;

/**
 * A TextView whose font can be set by name: from the layout's customFont attribute
 * (CustomViewCustomFont) or with setCustomFont. The name is a font file in the app's assets; one
 * that can't be loaded leaves the default font. EditTextCustomFont uses the same two steps.
 */
public class TextViewCustomFont extends TextView implements ICustomFontView {

    public TextViewCustomFont(Context context) {
        super(context);
    }

    public TextViewCustomFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(this, context, attrs);
    }

    public TextViewCustomFont(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyCustomFont(this, context, attrs);
    }

    /**
     * Called only from constructors that received attributes; an absent or empty attribute leaves
     * the view's font untouched.
     */
    static void applyCustomFont(TextView view, Context context, AttributeSet attrs) {
        String customFont = TextUtils.getCustomFontAssetString(context, attrs);
        if (!TextUtils.isEmpty(customFont)) {
            setCustomFont(view, context, customFont);
        }
    }

    static boolean setCustomFont(TextView view, Context context, String assetName) {
        // Typeface.createFromAsset throws a RuntimeException for a missing or unreadable asset.
        // Catching it keeps the current typeface and returns false instead of crashing the
        // inflation.
        try {
            view.setTypeface(Typeface.createFromAsset(context.getAssets(), assetName));
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    @Override
    public boolean setCustomFont(Context context, String assetName) {
        return setCustomFont(this, context, assetName);
    }
}
