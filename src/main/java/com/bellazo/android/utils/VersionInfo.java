/*
 * Parses a three-line update response of version code, version name and update URI into a holder
 * with no setters. The holder can compare its code with the installed one and build a VIEW intent
 * for the update link. The private constructor makes parse the only way to get an instance. A
 * separate static helper reports the device's API level.
 */
package com.bellazo.android.utils;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import java.lang.reflect.Field;

import org.apache.commons.lang.math.NumberUtils;

/**
 * Simple Java Bean to hold parsed version info.
 */
public class VersionInfo {

    private static final String TAG = "VersionInfo";

    private int mVersionCode;
    private String mVersionName;
    private Uri mUpdateUri;
    private Intent mUpdateIntent;

    private VersionInfo() {
    }

    public static VersionInfo parse(String info) {
        String[] values = info.split("\n");

        VersionInfo vInfo = null;
        // Fewer than three lines yields null, and lines after the third are ignored.
        if (values.length >= 3) {
            vInfo = new VersionInfo();
            try {
                vInfo.mVersionCode = Integer.parseInt(values[0]);
                vInfo.mVersionName = values[1];
                vInfo.mUpdateUri = Uri.parse(values[2]);
            } catch (Throwable t) {
                Log.e(TAG, "Error parsing version response", t);
                vInfo = null;
            }
        }

        return vInfo;
    }

    public boolean isNewer(int otherVersionCode) {
        // Strictly greater, so an equal code is not an update: isNewer(42) is false for code 42.
        return mVersionCode > otherVersionCode;
    }

    public String getVersionName() {
        return mVersionName;
    }

    public Uri getUpdateUri() {
        return mUpdateUri;
    }

    public int getVersionCode() {
        return mVersionCode;
    }

    public Intent getUpdateIntent() {
        // Built on the first call from the parsed URI and reused on later calls.
        if (mUpdateIntent == null) {
            mUpdateIntent = new Intent(Intent.ACTION_VIEW, mUpdateUri);
        }
        return mUpdateIntent;
    }

    /**
     * @return The current Android API version on the device.
     */
    public static int getOSVersionCode() {
        int sdkInt;
        try {
            // SDK_INT is read reflectively so the code still runs where Build.VERSION lacks that
            // field; there it falls back to the older string field, which NumberUtils.toInt turns
            // into 0 if it is not numeric.
            Field f = Build.VERSION.class.getField("SDK_INT");
            sdkInt = f.getInt(null);
        } catch (Exception ex) {
            // fall back to the string SDK field
            sdkInt = NumberUtils.toInt(Build.VERSION.SDK);
        }

        return sdkInt;
    }

}
