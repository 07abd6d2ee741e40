package com.bellazo.android.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.inputmethod.InputMethodManager;

import com.bellazo.android.PbApp;
import com.bellazo.android.dialog.LegalManager;
import com.bellazo.android.tracking.LifecycleTrackPolicy;
import com.bellazo.android.tracking.Track;
import com.bellazo.android.tracking.Trackable;
import com.bellazo.api.service.model.User;

import java.util.List;

/**
 * Handles the display of the terms of use dialog
 * and exposes user state via getApiUser().
 *
 */

public abstract class PbActivity extends Activity implements Trackable {

	/**
	 * Same dialog id as the other Pb base activities; onCreateDialog maps it to the terms of use
	 * dialog.
	 */
	private static final int DIALOG_TOU_CHANGE = 100001;

	/**
	 * Subclasses may choose to turn off the display of the TOU dialog.
	 */
	protected boolean touDisplayAllowed = true;

	@Override
	public LifecycleTrackPolicy getLifecycleTrackPolicy() {
		return Track.LIFECYCLE_TRACK_POLICY_DEFAULT;
	}

	/**
	 * Calls Track stats on start
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// Paired with Track.onStopEvent in onStop, so each visible period is reported once.
		Track.onStartEvent(this);
	}

	/**
	 * Shows the terms of use dialog if the terms still need to be acknowledged
	 */
	@Override
	protected void onResume() {
		super.onResume();

		// Checked on every resume, so the dialog reappears until the terms are acknowledged or a
		// subclass turns it off.
		if (isTOUDisplayAllowed() && (LegalManager.INSTANCE.shouldAckTermsOfUse())) {
			showDialog(DIALOG_TOU_CHANGE);
		}
	}
	/**
	 * Called when your activity's started state is no longer visible to the user.
	 *
	 */
	@Override
	protected void onStop() {
		super.onStop();
		Track.onStopEvent(this);
	}
	/**
	 * Creates the dialog
	 * @see android.app.Activity#onCreateDialog(int)
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		// Any other id returns null.
		Dialog dialog = null;
		switch (id) {
			case DIALOG_TOU_CHANGE:
				dialog = LegalManager.INSTANCE.showTermsOfUseDialog(this);
				break;
		}
		return dialog;
	}
	/**
	 * Alert Error
	 * @param t thowable
	 * @param message
	 */
	protected void alertError(Throwable t, String message) {
		((PbApp)getApplication()).alertError(this, t, message);
	}
	/**
	 * Alert Error
	 * @param t Throwable
	 */
	protected void alertError(Throwable t) {
		alertError(t, null);
	}

	/**
	 * Returns the current user name
	 * @return 	str
	 */
	protected String getUserName() {
		User user = getApiUser();
		// An empty string, not null, when no user is available.
		return user != null ? user.getUsername() : "";
	}

	/**
	 * Have you been authenticated?
	 * @return authenticated
	 */
	protected Boolean isAuthenticated() {
		return ((PbApp)this.getApplication()).isAuthenticated();
	}

	/**
	 * Retrieves the user object from the application.
	 * @return User
	 */
	protected User getApiUser() {
		return ((PbApp)this.getApplication()).getApiUser();
	}
	
	/**
	 * Determines if an intent is OK to call.
	 *
	 * @param intent
	 * @return boolean
	 */
	public boolean isIntentAvailable(Intent intent) {
		// MATCH_DEFAULT_ONLY counts only activities that accept CATEGORY_DEFAULT, which is what
		// startActivity resolves against.
		List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

		return list.size() > 0;
	}
	/**
	 * Hides the soft keyboard for the currently focused view
	 */
	protected void hideSoftKeyboard() {
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		// getCurrentFocus() is null when no view has focus, and then nothing is hidden.
		if (imm != null && getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
	}
	@Override
	public boolean onSearchRequested() {
		TabMain.onSearchRequested(this);
		// The search is handed to TabMain and this activity is removed; returning false reports
		// that no search was started here.
		finish(); // Kill activity on the stack
		return false;
	}

	protected boolean isTOUDisplayAllowed( ) {
		return this.touDisplayAllowed;
	}

}
