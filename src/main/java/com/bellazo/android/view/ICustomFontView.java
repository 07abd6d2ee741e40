/*
 * Contract for views that can switch to a named custom font, returning a boolean result.
 */
package com.bellazo.android.view;

import android.content.Context;

public interface ICustomFontView {
    boolean setCustomFont(Context context, String fontName);
}
