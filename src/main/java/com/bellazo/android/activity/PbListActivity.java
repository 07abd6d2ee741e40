/*
 * Base list screen that forwards each lifecycle callback to an ActivityLifecycleTracker, whose
 * state subclasses read through getActivityLifecyceState, and brackets each start and stop with a
 * Track session. On resume it shows the terms-of-use dialog when display is allowed and
 * LegalManager says the terms still need acknowledging.
 */
package com.bellazo.android.activity;

import android.app.Dialog;
import android.app.ListActivity;
import android.os.Bundle;

import com.bellazo.android.dialog.LegalManager;
import com.bellazo.android.tracking.LifecycleTrackPolicy;
import com.bellazo.android.tracking.Track;
import com.bellazo.android.tracking.Trackable;

public class PbListActivity extends ListActivity implements Trackable {

	private static final int DIALOG_TOU_CHANGE = 100001;


	protected boolean touDisplayAllowed = true;

	/**
	 * True from a Track start event until the next onStop, so repeated startTrackSession calls
	 * send one start event per session.
	 */
	private boolean haveSession;

	private ActivityLifecycleTracker lifecycleTracker = new ActivityLifecycleTracker();

	@Override
	public LifecycleTrackPolicy getLifecycleTrackPolicy() {
		return Track.LIFECYCLE_TRACK_POLICY_DEFAULT;
	}

	protected ActivityLifecycleState getActivityLifecyceState(){
		return lifecycleTracker.getActivityLifecycleState();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		lifecycleTracker.onCreate();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		lifecycleTracker.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		lifecycleTracker.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		lifecycleTracker.onResume();
		if (isTOUDisplayAllowed() && (LegalManager.INSTANCE.shouldAckTermsOfUse())) {
			showDialog(DIALOG_TOU_CHANGE);
		}



	}

	@Override
	protected void onStart() {
		super.onStart();
		lifecycleTracker.onStart();
		startTrackSession();
	}

	protected void startTrackSession() {
		if (!haveSession) {
			Track.onStartEvent(this);
			haveSession = true;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		lifecycleTracker.onStop();
		Track.onStopEvent(this);
		// Cleared after the stop event so the next onStart opens a fresh session.
		haveSession = false;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		// Any id other than the terms-of-use one yields null.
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
