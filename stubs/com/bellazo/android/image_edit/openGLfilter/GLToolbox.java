package com.bellazo.android.image_edit.openGLfilter;

/**
 * Stand-in for the effects tool's GL helper (its texture setup runs on the device's GL, which is
 * not rebuilt here): the call is taken and does nothing.
 */
public class GLToolbox {
    public static void initTexParams() {
    }
}
