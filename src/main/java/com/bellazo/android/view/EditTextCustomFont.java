package com.bellazo.android.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import com.appboy.ui.util.TextUtils;
import com.appboy.ui.view.ICustomFontView;

/**
 * A EditText whose font can be set by name: from the layout's customFont attribute
 * (CustomViewCustomFont) or with setCustomFont. The name is a font file in the app's assets; one
 * that can't be loaded leaves the default font.
 */
public class EditTextCustomFont extends EditText implements ICustomFontView {

    public EditTextCustomFont(Context context) {
        super(context);
    }

    public EditTextCustomFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(context, attrs);
    }

    public EditTextCustomFont(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyCustomFont(context, attrs);
    }

    private void applyCustomFont(Context context, AttributeSet attrs) {
        String customFont = TextUtils.getCustomFontAssetString(context, attrs);
        if (!TextUtils.isEmpty(customFont)) {
            setCustomFont(context, customFont);
        }
    }

    @Override
    public boolean setCustomFont(Context context, String assetName) {
        try {
            setTypeface(Typeface.createFromAsset(context.getAssets(), assetName));
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
