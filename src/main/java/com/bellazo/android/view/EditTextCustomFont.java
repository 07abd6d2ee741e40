/*
 * EditText that reuses TextViewCustomFont's static helpers. Its constructors that take attributes
 * read the customFont attribute and load that asset font, and setCustomFont hands both the load
 * and its success flag to the same helper.
 */
package com.bellazo.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A EditText whose font can be set by name, as TextViewCustomFont's is: from the layout's
 * customFont attribute (CustomViewCustomFont) or with setCustomFont.
 */
public class EditTextCustomFont extends EditText implements ICustomFontView {

    /**
     * Takes no attributes, so the default font stays until setCustomFont is called.
     */
    public EditTextCustomFont(Context context) {
        super(context);
    }

    public EditTextCustomFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextViewCustomFont.applyCustomFont(this, context, attrs);
    }

    public EditTextCustomFont(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TextViewCustomFont.applyCustomFont(this, context, attrs);
    }

    @Override
    public boolean setCustomFont(Context context, String assetName) {
        return TextViewCustomFont.setCustomFont(this, context, assetName);
    }
}
