/*
 * Runs the settings screen and offers static helpers that read and write the default shared
 * preferences. onCreate inflates the preference XML, then hookListeners adds one share-destination
 * row per sharing service and tracks checkbox toggles. onStart may then swap the shown screen for
 * a sub-screen named in the launching intent. Share rows call back into this activity to configure
 * or delete a service: configuring starts another activity, and deleting runs one of two
 * AsyncTasks that call the sharing provider off the main thread and then refresh every share row.
 * The auto-upload and promo cutoffs are only raised, never lowered, by the IfNewer helpers.
 */
package com.bellazo.android.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.bellazo.android.PbApp;
import com.bellazo.android.R;
import com.bellazo.android.activity.share.ConfigureShareActivity;
import com.bellazo.android.activity.share.SharingService;
import com.bellazo.android.activity.share.SharingServiceProvider;
import com.bellazo.android.dialog.preferences.LoginPreference;
import com.bellazo.android.dialog.preferences.PrivacyPreference;
import com.bellazo.android.dialog.preferences.ShareDestinationActionHandler;
import com.bellazo.android.dialog.preferences.ShareDestinationPreference;
import com.bellazo.android.service.NetworkStatus;
import com.bellazo.android.tracking.LifecycleTrackPolicy;
import com.bellazo.android.tracking.Track;
import com.bellazo.android.utils.PbPreferenceManager;
import com.bellazo.android.utils.UserNoticesHelper;

public class Preferences extends PbPreferenceActivity implements HelpContext, ShareDestinationActionHandler {
	public static final String GEO_TAGGING = "geo_tagging";
	public static final String AUTO_UPLOAD_PHOTOS = "auto_upload_photos";
	
    public static final String NOTIFICATIONS_ENABLED = "notifications_enabled";
    public static final String LOGIN_PREFERENCE = "login_preference";

    public static final String USERNAME = "username";
    public static final String PASSWORD = "password";
    public static final String SUBDOMAIN = "subdomain";
    public static final String TOKEN = "token";
    public static final String SECRET = "secret";
    public static final String PREMIUM = "premium";
    public static final String AUTHENTICATED = "authentictated";
    
    public static final String DEFAULT_ALBUM = "default_album";
    public static final String DEFAULT_TITLE = "default_title";
    public static final String DEFAULT_DESCRIPTION = "default_description";
    
    public static final String INTRO_DISPLAYED = "intro_displayed";
    public static final String WHATS_NEW_VERSION_DISPLAYED = "whats_new_version_displayed";
    public static final String FULLSIZE_DOWNLOAD_ENABLED = "fullsize_download_enabled";
    public static final String CONNECTION_TIMEOUT = "connection_timeout";
    public static final String SO_TIMEOUT = "so_timeout";
    public static final String MEDIA_UPLOAD_LIMIT = "media_upload_limit";
    public static final String APP_VERSION = "app_version";
    public static final String VIDEO_UPLOAD_ALLOWED = "video_upload_allowed";
    public static final String AREA_CODE = "area_code";
    public static final String VIDEO_FINDSTUFF_CATEGORIES = "video_findstuff_categories";
    public static final String SEARCH_HISTORY = "search_history";
	public static final String VIEW_OPTIMIZED_PHOTOS = "view_optimized_photos";
    
    public static final String MOTD_ID_DISPLAYED = "motd_id_displayed";
    
    public static final String UPDATE_CHECK_CUTOFF = "update_check_cutoff";
    
    //Profile
    public static final String POSTAL_CODE = "postal_code";
    public static final String COUNTRY = "country";
    public static final String BIRTHDATE = "birthdate";
    public static final String AGE = "user_age";
    public static final String GENDER = "gender";
    public static final String EDUCATION = "education";
    
    private static final String TAG = "Preferences";

    protected PbApp mApp;
    protected Preference mAutoVideoPref;
    protected PbPreferenceManager mPrefs;
    protected TabMain mParentActivity;

    public static final String BUILD_ID = "build_id";
    public static final String BUILD_ID_DEFAULT = "default";
    public static final String BUILD_ID_TMO_VANGUARD = "tmo-android-vanguard";

    public static final String SCREEN_ROOT = "preferences_root";
    public static final String SCREEN_SHARE_CONFIGURATION = "preferences_screen_share";

    /**
     * Extra holding the key of a PreferenceScreen that onStart shows in place of the root; it is
     * looked up by exact key, so senders should use these constants rather than literals.
     */
    public static final String EXTRA_TARGET_SCREEN = "taget_screen";
    public static final String EXTRA_TARGET_IGNORE_DEPENDENTS = "target_ignore_dependents";

    // auto upload promo
    protected static final String AUTO_UPLOAD_OPT_IN = "auto_upload_opt_in";
    protected static final String AUTO_UPLOAD_REMIND_TS = "auto_promo_remind_ts";
    /**
     * Both cutoffs are stored as seconds since the epoch, not milliseconds.
     */
    protected static final String AUTO_UPLOAD_CUTOFF_SECONDS_TS = "auto_upload_activation_ts";
    protected static final String PROMO_CUTOFF_SECONDS_TS = "promo_cutoff_ts";
    
    /**
     * Matched in onActivityResult to recognise the return from ConfigureShareActivity.
     */
    private static final int REQUEST_CONFIGURE_SHARE = 1;
    
    // Help
    private static final String HELP_TRACKING = "preferences";
    private static final String HELP_HASH = "Settings";

	/**
	 * A null targetScreen leaves the extra unset, so onStart keeps the root screen.
	 */
	public static Intent createIntent(Context context, String targetScreen, boolean ignoreDependents) {
        Intent intent = new Intent(context, Preferences.class);
        intent.putExtra(EXTRA_TARGET_SCREEN, targetScreen);
        intent.putExtra(EXTRA_TARGET_IGNORE_DEPENDENTS, ignoreDependents);
        
        return intent;
    }

    @Override
	public LifecycleTrackPolicy getLifecycleTrackPolicy() {
		return Track.LIFECYCLE_TRACK_POLICY_DISABLED;
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mApp = (PbApp) getApplication();
        // getParent is the hosting activity when this screen is embedded as a tab; the cast is
        // needed for the ad calls in onWindowFocusChanged.
        mParentActivity = (TabMain)getParent();

        mPrefs = new PbPreferenceManager(mApp);

        // Must run before hookListeners, because findPreference only sees keys once the XML
        // hierarchy is inflated.
        addPreferencesFromResource(R.xml.preferences);

        hookListeners();
    }

    // abstract onPreferenceChangeListener code for readability
    private void hookListeners() {
        // The XML entry for this key must be a CheckBoxPreference or this cast throws.
        CheckBoxPreference autoUploadsEnabledPreference = (CheckBoxPreference)findPreference(AUTO_UPLOAD_PHOTOS);
        Preference notificationsEnabledPreference = findPreference(NOTIFICATIONS_ENABLED);
        
        // Find screen where the share configuration options will be placed and populate them
        PreferenceGroup shareDestGroup = (PreferenceGroup)findPreference(SCREEN_SHARE_CONFIGURATION);
        // If the XML has no share group, no rows are added; the AsyncTasks below look the group up
        // again without this check.
        if (shareDestGroup != null) {
	        // One row per entry of SharingService.ALL, in that order; each onCreate inflates a
	        // fresh hierarchy, so rows are not duplicated.
	        for (SharingService sharingService: SharingService.ALL) {
	        	ShareDestinationPreference shareDestPref = new ShareDestinationPreference(this, sharingService);
	        	shareDestGroup.addPreference(shareDestPref);
	        }
        }

        autoUploadsEnabledPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener(){

            public boolean onPreferenceChange(Preference preference,
                    Object newValue) {
                // For a checkbox preference newValue is a Boolean, which makes the unboxing safe
                // here.
                boolean value = ((Boolean)newValue).booleanValue();
                if(value){
                    // Turning auto-upload on moves the cutoff to now in whole seconds, for example
                    // 5,000,123 ms becomes 5,000; the helper keeps any later stored cutoff.
                    updateAutoUploadCutoffIfNewer(mApp, System.currentTimeMillis() / 1000, "autoUploadsEnabledPreference.setOnPreferenceChangeListener");
                    Track.event("android_preference_auto_upload_enable");
                }
                else
                	Track.event("android_preference_auto_upload_disable");
                // Returning true lets the checkbox persist the new value; these listeners only
                // record events and never veto a change.
                return true;
            }

        });

        notificationsEnabledPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				boolean value = ((Boolean)newValue).booleanValue();
                if(value){
                    Track.event("android_preference_notifications_enable");
                }
                else
                	Track.event("android_preference_notifications_disable");
				return true;
			}
		});
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Handle the dependency flags
        String targetScreen = getIntent().getStringExtra(EXTRA_TARGET_SCREEN);
        if (targetScreen != null) {
            Preference preference = findPreference(targetScreen);
            // Keys that are missing or that name a non-screen preference are logged and ignored,
            // and the root stays shown.
            if (preference != null && preference instanceof PreferenceScreen) {
                PreferenceScreen preferenceScreen = (PreferenceScreen)preference;
                boolean ignoreDependents = getIntent().getBooleanExtra(EXTRA_TARGET_IGNORE_DEPENDENTS, false);
                // Clearing the dependency keeps the target screen enabled even when the preference
                // it depends on is off.
                if (ignoreDependents) {
                    /* Clear any dependencies */
                    preferenceScreen.setDependency(null);
                }
                // This runs on every onStart, so coming back to the activity shows the target
                // screen again.
                setPreferenceScreen(preferenceScreen);
            } else {
                Log.w(TAG, "The targed Preference can't be found, or is not of type PreferenceScreen: key=" + targetScreen);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Ads are paused and resumed only while the root screen is shown; focus changes on a
        // sub-screen leave them alone.
        if (SCREEN_ROOT.equals(getPreferenceScreen().getKey())) {
        	if (hasFocus) {
        		mParentActivity.resumeAds();
        	} else {
        		mParentActivity.pauseAds();
        	}
        }
        super.onWindowFocusChanged(hasFocus);
    }
    
    @Override
    public void onResume() {
    	super.onResume();

    	// Runs on every resume, not just once, so login state shown in the row is re-read after
    	// returning from other activities.
    	LoginPreference loginPreference = (LoginPreference)findPreference(LOGIN_PREFERENCE);
    	if (loginPreference != null) {
    		loginPreference.initialize(mApp);
    	}
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        mAutoVideoPref = null;
    }

    @Override
    protected void onDestroy() {
        // The login and privacy preferences register with the app when bound, and are never
        // removed from their group, so the app would keep them and this screen.
        mApp.removeAuthorizationChangeListener((LoginPreference)findPreference(LOGIN_PREFERENCE));
        // The privacy row is looked up by this literal key, which must match the preference XML.
        mApp.removeAuthorizationChangeListener((PrivacyPreference)findPreference("privacy_settings"));
        super.onDestroy();
    }

    @Override
    public boolean onSearchRequested() {
        TabMain.onSearchRequested(this);
        
        // Returning false after delegating to TabMain tells Android not to start its own search UI
        // from this activity.
        return false;
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	getMenuInflater().inflate(R.menu.preferences, menu);
		// The About item opens through its attached intent; it is not in the switch below and
		// falls to the superclass.
		menu.findItem(R.id.menu_about).setIntent(new Intent(this, AboutActivity.class));
    	
    	return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public boolean onMenuOpened(int featureId, android.view.Menu menu) {
    	// Pause ads while the menu is open
    	if (isChild() && getParent() instanceof TabMain) {
    		((TabMain)getParent()).pauseAds();
    	}
    	
    	return super.onMenuOpened(featureId, menu);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	boolean handled = true;
    	
        switch (item.getItemId()) {
        case R.id.menu_whats_new:
        	// With managed dialogs onCreateDialog runs only the first time this id is shown, so
        	// the tracking event there fires once per activity instance, not on every display.
        	showDialog(DIALOG_WHATS_NEW);
        	break;
        default:
        	handled = super.onOptionsItemSelected(item);
        	break;
        }
		
		return handled;
    }
    
    @Override
    public void onOptionsMenuClosed(android.view.Menu menu) {
    	// Resume ads once the menu is closed
    	if (isChild() && getParent() instanceof TabMain) {
    		((TabMain)getParent()).resumeAds();
    	}
    	
    	super.onOptionsMenuClosed(menu);
    }
    
    /**
     * The value 1 is also used by REQUEST_CONFIGURE_SHARE, but dialog ids and request codes are
     * separate namespaces.
     */
    private static final int DIALOG_WHATS_NEW = 1;
    @Override
    protected Dialog onCreateDialog(int id) {
    	Dialog dialog = null;
    	
        switch (id) {
        case DIALOG_WHATS_NEW:
        	dialog = UserNoticesHelper.createWhatsNewDialog(this, DIALOG_WHATS_NEW);
        	Track.event("android_whats_new_displayed");
        	break;
        default:
        	dialog = super.onCreateDialog(id);
        	break;
        }
        return dialog;
    }

	@Override
	public void onShareConfigurationRequired(SharingService sharingService) {
		// Open the configuration screen
		if (NetworkStatus.isConnected()) {
			Intent intent = new Intent(this, ConfigureShareActivity.class);
			// The service is passed by its name under the extra key "share_service".
			intent.putExtra("share_service", sharingService.getServiceName());
			startActivityForResult(intent, REQUEST_CONFIGURE_SHARE);
		} else {
			mApp.alertError(this, null, getString(R.string.preferences_network_required));
		}
	}
	
	@Override
	public void onShareDeleteRequested(final SharingService sharingService) {
        DialogInterface.OnClickListener yesListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                performShareDeletion(sharingService);
            }
        };

        DialogInterface.OnClickListener noListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };

        // Not cancelable, so only Yes or No closes it; Yes goes through performShareDeletion,
        // which checks the network again at that point.
        new AlertDialog.Builder(this).setCancelable(false)
                .setMessage(R.string.share_delete_confirmation)
                .setPositiveButton(R.string.yes_button_text, yesListener)
                .setNegativeButton(R.string.no_button_text, noListener).show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// A finishing activity cannot host the progress dialog the refresh task would show, so the
		// result is dropped.
		if (isFinishing()) {
			return;
		}
	
		switch (requestCode) {
		case REQUEST_CONFIGURE_SHARE:
			if (resultCode != RESULT_OK) {
				new RefreshSharesAsyncTask().execute();
			} else {
				mApp.alertError(this, null, getString(R.string.preferences_share_config_fail));
			}
			break;
		}
	}
	
	@Override
	public String getHelpHashtag() {
		return HELP_HASH;
	}
	
	@Override
	public String getHelpTracking() {
		return HELP_TRACKING;
	}
	
	private void performShareDeletion(SharingService sharingService) {
		if (NetworkStatus.isConnected()) {
			// A new task is built for every deletion because an AsyncTask instance can execute
			// only once.
			new Preferences.DeleteShareAsyncTask(sharingService).execute();
		} else {
			mApp.alertError(this, null, getString(R.string.preferences_network_required));
        }
	}

	private class DeleteShareAsyncTask extends AsyncTask<Void, Void, Boolean> {
		private ProgressDialog progressDialog;
		private SharingService sharingService;
		
		public DeleteShareAsyncTask(SharingService sharingService) {
			this.sharingService = sharingService;
		}
		
		@Override
		protected void onPreExecute() {
			String displayName = getString(sharingService.getMediaPack().getDisplayNameId());
			// An indeterminate dialog with an empty title names the service being removed; it
			// stays up until onPostExecute.
			progressDialog = ProgressDialog.show(Preferences.this, "", getString(R.string.share_delete_progress_dialog_text, displayName), true);
	    }
		
		@Override
		protected Boolean doInBackground(Void... params) {
			// The provider is obtained for the current API user on the background thread, where
			// the network delete runs.
			SharingServiceProvider provider = SharingServiceProvider.getInstance(getApplicationContext(), PbApp.getInstance().getApiUser());
			return Boolean.valueOf(provider.delete(sharingService.getServiceName()));
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			// Guards against the dialog not having been created before dismissing it.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			// Refresh share prefs
			PreferenceGroup shareDestGroup = (PreferenceGroup)findPreference(SCREEN_SHARE_CONFIGURATION);
	        // Every child of the group is cast to ShareDestinationPreference, so the group must
	        // hold only those rows; each is refreshed whether or not the delete succeeded.
	        for (int i = 0; i < shareDestGroup.getPreferenceCount(); i++) {
	        	ShareDestinationPreference pref = (ShareDestinationPreference)shareDestGroup.getPreference(i);
	        	pref.refresh();
	        }
	        // Notify user
			if (result != null && result.booleanValue() == true) {
				PbApp.showToast(Preferences.this, R.string.share_delete_success_toast);
			} else {
				mApp.alertError(Preferences.this, null, getString(R.string.share_delete_fail_message));
			}
		}
	}
	
	private class RefreshSharesAsyncTask extends AsyncTask<Void, Void, Void> {
		private ProgressDialog progressDialog;
		
		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(Preferences.this, "", getString(R.string.share_refresh_progress_dialog_text), true);
	    }
		
		@Override
		protected Void doInBackground(Void... params) {
			SharingServiceProvider provider = SharingServiceProvider.getInstance(getApplicationContext(), PbApp.getInstance().getApiUser());
			// The refresh returns nothing; onPostExecute just re-reads every row's state
			// afterwards.
			provider.refresh();
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			// Refresh share prefs
			PreferenceGroup shareDestGroup = (PreferenceGroup)findPreference(SCREEN_SHARE_CONFIGURATION);
	        for (int i = 0; i < shareDestGroup.getPreferenceCount(); i++) {
	        	ShareDestinationPreference pref = (ShareDestinationPreference)shareDestGroup.getPreference(i);
	        	pref.refresh();
	        }
		}
	}

    /**
     * Only the key's presence is checked, so both true and false count as an answer.
     */
    public static boolean hasUserDecidedOnOptIn(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).contains(AUTO_UPLOAD_OPT_IN);
    }

    public static void setAutoUploadOptIn(Context context, boolean optIn) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(AUTO_UPLOAD_OPT_IN, optIn);
        // Answering clears the reminder, so getAutoPromoRemindTime returns 0 again afterwards.
        editor.remove(AUTO_UPLOAD_REMIND_TS);//remove REMIND cookie if prompt answered
        editor.commit();
    }

    public static long getAutoUploadCutoff(Context context) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        // When no cutoff is stored, each call returns the current time, so the value keeps moving
        // until one is written.
        return settings.getLong(AUTO_UPLOAD_CUTOFF_SECONDS_TS, System.currentTimeMillis() / 1000);
    }
    
    public static long getPromoCutoff(Context context) {
    	SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
    	// Returns 0 when no promo cutoff has been stored.
    	return settings.getLong(PROMO_CUTOFF_SECONDS_TS, 0);
    }

    public static void updateAutoUploadCutoffIfNewer(Context context, long cutoffTimestampSeconds, String from) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        // Long.MIN_VALUE as the default makes the first call always store its value; after that
        // only a strictly larger value replaces it, e.g. stored 100, then 90 is kept at 100 and
        // 120 becomes 120.
        long value = settings.getLong(AUTO_UPLOAD_CUTOFF_SECONDS_TS, Long.MIN_VALUE);
        if(cutoffTimestampSeconds > value){
            SharedPreferences.Editor editor = settings.edit();
            editor.putLong(AUTO_UPLOAD_CUTOFF_SECONDS_TS, cutoffTimestampSeconds);
            editor.commit();
        }
    }
    
    public static void updatePromoCutoffIfNewer(Context context, long promoCutoffTimestampSeconds) {
    	// Same rule as updateAutoUploadCutoffIfNewer: the first write always lands, later ones
    	// only if strictly greater.
    	long value = PreferenceManager.getDefaultSharedPreferences(context).getLong(PROMO_CUTOFF_SECONDS_TS, Long.MIN_VALUE);
    	
    	if(promoCutoffTimestampSeconds > value){
    		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            editor.putLong(PROMO_CUTOFF_SECONDS_TS, promoCutoffTimestampSeconds);
            editor.commit();
        }
    }

    public static void setAutoUploadPreference(Context context, boolean autoUploadPreference) {
        // The cutoff is raised before the flag is written, so listeners reacting to the flag
        // already see the new cutoff.
        if(autoUploadPreference){
            updateAutoUploadCutoffIfNewer(context, System.currentTimeMillis() / 1000, "setAutoUploadPreference");
        }
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(AUTO_UPLOAD_PHOTOS, autoUploadPreference);
        // commit notifies registered change listeners, including PreferencesListener, which then
        // broadcasts the auto-start change.
        editor.commit();
    }
    
    public static boolean isAutoUploadOn(Context context) {
    	// An unset key counts as on, the same default that PreferencesListener uses.
    	return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(AUTO_UPLOAD_PHOTOS, true);
    }

    public static boolean isGeoTaggingOn(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(GEO_TAGGING, true);
    }

    public static void setUpdateCheckCutoff(Context context, int value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt(UPDATE_CHECK_CUTOFF, value);
        editor.commit();
    }

    public static int getUpdateCheckCutoff(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns 0 when no update-check cutoff has been stored.
        return preferences.getInt(UPDATE_CHECK_CUTOFF, 0);
    }

    public static long getAutoPromoRemindTime(Context context) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        return settings.getLong(AUTO_UPLOAD_REMIND_TS, 0);
    }

    public static void setAutoPromoRemindTime(Context context, long newRemindTime) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putLong(AUTO_UPLOAD_REMIND_TS, newRemindTime);
        editor.commit();
    }
    
    public static String getSearchHistory(Context context) {
    	// The whole history is one string, with "" when nothing has been stored; setSearchHistory
    	// replaces it entirely.
    	return PreferenceManager.getDefaultSharedPreferences(context).getString(SEARCH_HISTORY, "");
    }
    
    public static void setSearchHistory(Context context, String query) {
    	SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(SEARCH_HISTORY, query);
        editor.commit();
    }
}
