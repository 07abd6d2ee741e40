package com.appboy.ui.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.appboy.ui.R;

public class TextUtils {

  public static String getCustomFontAssetString(Context context, AttributeSet attrs) {
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomViewCustomFont);
    // Index 0 is the first attribute of CustomViewCustomFont. Null comes back when the attribute
    // is not set.
    String customFont = typedArray.getString(0);
    typedArray.recycle();
    return customFont;
  }

  public static boolean isEmpty(String str) {
    // Only null and "" count as empty; whitespace-only strings do not.
    return (str == null || str.equals(""));
  }
}
