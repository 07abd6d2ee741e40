/*
 * Callback that receives a loaded image's Uri together with a Context for display.
 */
package com.bellazo.android.ui.image;

import android.content.Context;
import android.net.Uri;

public interface ImageInfoLoadedListener {
    void displayImage(Uri uri, Context context);
}
