package com.bellazo.android.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * TEMPORARY smallest compiling form of src/main/java/com/bellazo/android/activity/Preferences.java
 * (part A, issue 11), brought in by issue 16 because TabMain hosts it as its settings tab and Find
 * Stuff and the account screens use its keys and auto-upload setters (copied here as they are).
 * The real file stays in pom.xml's compiler excludes until issue 11 brings it in; delete this file then.
 */
public class Preferences extends PbPreferenceActivity implements HelpContext {
	public static final String AUTO_UPLOAD_PHOTOS = "auto_upload_photos";
    public static final String SEARCH_HISTORY = "search_history";
    protected static final String AUTO_UPLOAD_OPT_IN = "auto_upload_opt_in";
    protected static final String AUTO_UPLOAD_REMIND_TS = "auto_promo_remind_ts";
    protected static final String AUTO_UPLOAD_CUTOFF_SECONDS_TS = "auto_upload_activation_ts";
    private static final String HELP_TRACKING = "preferences";
    private static final String HELP_HASH = "Settings";

	public String getHelpHashtag() {
		return HELP_HASH;
	}

	public String getHelpTracking() {
		return HELP_TRACKING;
	}

    public static void setAutoUploadOptIn(Context context, boolean optIn) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(AUTO_UPLOAD_OPT_IN, optIn);
        editor.remove(AUTO_UPLOAD_REMIND_TS);//remove REMIND cookie if prompt answered
        editor.commit();
    }

    public static void updateAutoUploadCutoffIfNewer(Context context, long cutoffTimestampSeconds, String from) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        long value = settings.getLong(AUTO_UPLOAD_CUTOFF_SECONDS_TS, Long.MIN_VALUE);
        if(cutoffTimestampSeconds > value){
            SharedPreferences.Editor editor = settings.edit();
            editor.putLong(AUTO_UPLOAD_CUTOFF_SECONDS_TS, cutoffTimestampSeconds);
            editor.commit();
        }
    }

    public static void setAutoUploadPreference(Context context, boolean autoUploadPreference) {
        if(autoUploadPreference){
            updateAutoUploadCutoffIfNewer(context, System.currentTimeMillis() / 1000, "setAutoUploadPreference");
        }
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(AUTO_UPLOAD_PHOTOS, autoUploadPreference);
        editor.commit();
    }
}
