/*
 * Base activity for login screens: runs a LoginUserTask behind a cancellable progress dialog, then
 * asks about auto upload. login registers success and failure listeners, shows
 * LOGIN_PROGRESS_DIALOG and starts the task; each outcome first goes through clearLoginTask, which
 * clears the task's listeners, drops it and dismisses the dialog. A successful login clears
 * notifications, sets RESULT_OK and shows LOGIN_AUTO_UPLOAD_WARNING, whose buttons or cancel store
 * the auto-upload choices and finish the activity. LOGIN_FAILURE_DIALOG is not built here; Login
 * builds it.
 */
package com.bellazo.android.activity.security;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.bellazo.android.PbApp;
import com.bellazo.android.R;
import com.bellazo.android.activity.HelpContext;
import com.bellazo.android.activity.PbActivity;
import com.bellazo.android.activity.Preferences;
import com.bellazo.android.tracking.Track;
import com.bellazo.android.utils.PbPreferenceManager;
import com.bellazo.api.service.model.User;

/**
 * Base activity class for shared login logic.
 */
public abstract class AccountActivity extends PbActivity implements HelpContext {

	private static final String TAG = "AccountActivity";

	/**
	 * Dialog ids for showDialog; subclasses must pick other numbers for their own dialogs.
	 */
	protected static final int LOGIN_PROGRESS_DIALOG = 66;
	protected static final int LOGIN_AUTO_UPLOAD_WARNING = 67;
	protected static final int LOGIN_FAILURE_DIALOG = 68;
	private ProgressDialog loginProgressDialog;

	protected LoginUserTask mLoginTask = null;
	protected PbApp mApp;
	protected PbPreferenceManager mPrefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mApp = (PbApp) getApplication();
		mPrefs = new PbPreferenceManager(mApp);
	}

	@Override
	protected void onDestroy() {
		if (Log.isLoggable(TAG, Log.DEBUG)) {
			Log.d(TAG, "onDestroy()");
		}
		// Clears the task's listeners and drops it before the activity goes away.
		if (clearLoginTask()) {
			Log.w(TAG, "onStop(): Login task cleared");
		}
		if (loginProgressDialog != null) {
			// removeDialog makes the framework discard the managed dialog, so it is rebuilt on the
			// next showDialog.
			removeDialog(LOGIN_PROGRESS_DIALOG);
			loginProgressDialog = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		if (Log.isLoggable(TAG, Log.DEBUG)) {
			Log.d(TAG, "onRestart()");
		}
		super.onRestart();
	}

	@Override
	protected void onStop() {
		if (Log.isLoggable(TAG, Log.DEBUG)) {
			Log.d(TAG, "onStop()");
		}
		super.onStop();
	}

	// Menu logic.

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.common, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.menu_help:
            	mApp.showHelp(this, this);
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

	// Dialog logic.

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
			case LOGIN_PROGRESS_DIALOG:
				loginProgressDialog = new ProgressDialog(this);
				loginProgressDialog.setTitle(R.string.login_dialog_title);
				// Cancelling, for example with the back key, reaches loginCancel and stops the
				// running task.
				loginProgressDialog.setCancelable(true);
				loginProgressDialog.setIndeterminate(true);
				loginProgressDialog.setMessage(getString(R.string.login_dialog_text));
				loginProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						loginCancel();
					}
				});
				dialog = loginProgressDialog;
				break;
			case LOGIN_AUTO_UPLOAD_WARNING:
				// Auto upload is switched off before the prompt appears and turned on again only
				// by the yes button.
				Preferences.setAutoUploadPreference(this, false);
		    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder
					.setTitle(R.string.auto_upload_warn_title)
					.setMessage(R.string.auto_upload_warn_text)
					.setOnCancelListener(new AutoUploadDialogInterface(this, false))
					.setPositiveButton(R.string.yes_button_text, new AutoUploadDialogInterface(this, true))
					.setNegativeButton(R.string.no_button_text, new AutoUploadDialogInterface(this, false));
		    	dialog = builder.create();
		    	break;
			default:
				dialog = super.onCreateDialog(id);
				break;
		}
		return dialog;
	}
	
	private void loginSuccess(User user, int event) {
		clearLoginTask();
		// Other event values only clear the task and do nothing else.
		if (event == LoginUserTask.LOGIN_SUCCESS) {
		    handleLogin();
		} else if(event == LoginUserTask.LOGOUT_SUCCESS) {
		    PbApp.showToast(getApplicationContext(), R.string.logout_success_text);
            Track.event("android_logout");
		}
	}

	private void loginCancel() {
		// Reached only from the progress dialog's cancel, which exists only while a login task is
		// running.
		mLoginTask.cancel(true);
		clearLoginTask();
	}

	// Returns true if the login task was cleared.
	private boolean clearLoginTask() {
		boolean wasCleared = true;
		if (mLoginTask == null) {
			wasCleared = false;
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "clearLoginTask(): Nothing to clear");
			}
		} else {
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "clearLoginTask(): Clearing");
			}
			mLoginTask.clearListeners();
			mLoginTask = null;
			// Assumes LOGIN_PROGRESS_DIALOG has already been built, which login does before
			// starting the task.
			loginProgressDialog.dismiss();
		}
		return wasCleared;
	}

	private void loginFailure() {
		clearLoginTask();
		// The failure alert is skipped when the activity is already finishing.
		if (!isFinishing()) {
			showDialog(LOGIN_FAILURE_DIALOG);
		}
	}

	// Login logic.

	protected void login(String username, String password) {
		mLoginTask = new LoginUserTask(this, mApp);
		mLoginTask.setOnSuccessLoginListener(new LoginUserTask.OnSuccessLoginListener() {
			@Override
            public void onSuccess(User user, int event) {
				loginSuccess(user, event);
            }
		});
		mLoginTask.setOnFailureLoginListener(new LoginUserTask.OnFailureLoginListener() {
			@Override
            public void onFailure() {
				loginFailure();
            }
		});
		// The dialog is shown before the task starts, so clearLoginTask always has one to dismiss.
		showDialog(LOGIN_PROGRESS_DIALOG);
		hideSoftKeyboard();
		mLoginTask.execute(username, password);
	}

	@SuppressWarnings("deprecation")
	protected void handleLogin() {
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancelAll();
		Track.event("android_login");
		// Success is recorded before the prompt, so the caller gets RESULT_OK whichever button
		// finishes the activity.
		setResult(RESULT_OK);
		if (!isFinishing()) {
			Preferences.setAutoUploadOptIn(this, true);
			showDialog(LOGIN_AUTO_UPLOAD_WARNING);
		}
	}

	/**
	 * One class serves both buttons and cancel; accept is fixed when built: yes stores true, no
	 * and cancel store false, for both photo and video, then finish.
	 */
	private class AutoUploadDialogInterface implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
		private Context context = null;
		private boolean accept = false;
		private AutoUploadDialogInterface(Context context, boolean accept) {
			this.accept = accept;
			this.context = context;
		}
		public void onClick(DialogInterface dialog, int which) {
			Preferences.setAutoUploadPreference(context, accept);
			mPrefs.setAutoUploadVideoPreference(accept);
			finish();
        }
		@Override
        public void onCancel(DialogInterface dialog) {
			Preferences.setAutoUploadPreference(context, accept);
			mPrefs.setAutoUploadVideoPreference(accept);
			finish();
        }
	}

}
