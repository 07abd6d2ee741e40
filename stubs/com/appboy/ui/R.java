package com.appboy.ui;

/**
 * Stand-in for the Appboy UI library's R (the library is not served): its resources live in the
 * app's res/ (attrs_b.xml, layout/com_appboy_*.xml, values/strings_b_gif.xml), so each nested
 * class gets the app's ids.
 */
public final class R {
    public static class styleable extends com.bellazo.android.R.styleable {}
    public static class layout extends com.bellazo.android.R.layout {}
    public static class id extends com.bellazo.android.R.id {}
    public static class string extends com.bellazo.android.R.string {}
}
