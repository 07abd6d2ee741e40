package com.appboy.ui;

/**
 * Stand-in for the Appboy UI library's R (the library is not served): its resources live in the
 * app's res/ (attrs_b.xml), so each nested class gets the app's ids.
 */
public final class R {
    public static class styleable extends com.bellazo.android.R.styleable {}
}
