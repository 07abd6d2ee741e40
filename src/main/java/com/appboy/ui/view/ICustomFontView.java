package com.appboy.ui.view;

import android.content.Context;

/**
 * Defines a view for which the font can be altered via the setCustomFont method.
 */
public interface ICustomFontView {
  boolean setCustomFont(Context context, String assetName);
}
