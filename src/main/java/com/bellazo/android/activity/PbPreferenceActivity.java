package com.bellazo.android.activity;

import android.app.Dialog;
import android.preference.PreferenceActivity;

import com.bellazo.android.dialog.LegalManager;
import com.bellazo.android.tracking.LifecycleTrackPolicy;
import com.bellazo.android.tracking.Track;
import com.bellazo.android.tracking.Trackable;

/**
 * Handles the display of the terms of use dialog.
 * 
 */

public class PbPreferenceActivity extends PreferenceActivity implements Trackable {
	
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
		// Paired with Track.onStopEvent in onStop.
		Track.onStartEvent(this);
	}
	
	/**
	 * Shows the terms of use dialog if the terms still need to be acknowledged
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		// Checked on every resume until the terms are acknowledged; subclasses can turn it off
		// with touDisplayAllowed.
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
	protected boolean isTOUDisplayAllowed( ) {
		return this.touDisplayAllowed;
	}
	
}
