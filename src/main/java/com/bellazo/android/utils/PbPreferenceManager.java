/*
 * Wraps the application's default shared preferences to store the time of the last update check
 * and the user's auto-upload-videos choice. Each setter writes its value synchronously with
 * commit. The auto-upload getter also asks the app, so a stored true can still read as false.
 */
package com.bellazo.android.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.bellazo.android.PbApp;

public class PbPreferenceManager {
    protected static final String LAST_UPDATE_CHECK = "last_update_check";

    public static final String AUTO_UPLOAD_VIDEOS = "auto_upload_videos";

    protected PbApp mApp;

    protected SharedPreferences mPrefSource;

    public PbPreferenceManager(PbApp app) {
        mApp = app;
        mPrefSource = PreferenceManager.getDefaultSharedPreferences(app);
    }

    public long getLastUpdateCheck() {
        // Returns 0 when no check has been recorded yet.
        return mPrefSource.getLong(LAST_UPDATE_CHECK, 0);
    }

    public void setLastUpdateCheck(long timeMS) {
        mPrefSource.edit()
            .putLong(LAST_UPDATE_CHECK, timeMS)
            .commit();
    }

    public void setAutoUploadVideoPreference(boolean on) {
        mPrefSource.edit()
            .putBoolean(AUTO_UPLOAD_VIDEOS, on)
            .commit();
    }

    public boolean isAutoUploadVideoOn() {
        // An unset preference counts as true, but the result is true only if the app also reports
        // video upload as allowed. For example, a stored true while uploads are disallowed gives
        // false.
        return mPrefSource.getBoolean(AUTO_UPLOAD_VIDEOS, true) &&
            mApp.isVideoUploadAllowed();
    }
}
