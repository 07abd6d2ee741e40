package com.bellazo.android.util;

import android.content.pm.PackageManager;

import com.bellazo.android.app.App;

/**
 * Device feature utilities like detecting if the device has specific hardware
 */
public final class FeatureUtil {

    /**
     * Does this device have a camera component
     * @return true if device has a camera, false otherwise
     */
    public static boolean deviceHasCamera() {
        // FEATURE_CAMERA_ANY counts a front, back or external camera, not only a rear one.
        return App.getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }
}
