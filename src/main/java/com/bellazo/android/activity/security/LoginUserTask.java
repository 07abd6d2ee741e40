/*
 * Logs a user in off the main thread: doInBackground runs a direct-login call with the user name,
 * password and device id, then fetches user info and demo data for that user through the same API
 * service. Back on the main thread, onPostExecute stores a successful user in the app object and
 * calls the success listener, or calls the failure listener when any step threw. Nothing is
 * reported if the task was cancelled. Listeners are optional and can be cleared before the result
 * arrives.
 */
package com.bellazo.android.activity.security;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.bellazo.android.PbApp;
import com.bellazo.android.api.DirectApiService;
import com.bellazo.api.service.DirectLoginStrategy;
import com.bellazo.api.service.UserDemoStrategy;
import com.bellazo.api.service.UserInfoStrategy;
import com.bellazo.api.service.exception.APIException;
import com.bellazo.api.service.model.User;

public class LoginUserTask extends AsyncTask<String, Void, User> {

	private static final String TAG = "LoginUserTask";
	/**
	 * Status codes for OnSuccessLoginListener; this task passes LOGIN_SUCCESS.
	 */
	public static int LOGIN_SUCCESS = 100;
	public static int LOGOUT_SUCCESS = 101;
	public static int LOGIN_FAILURE = 102;
	private PbApp mPbApp;
	private OnFailureLoginListener mOnFailureLoginListener;
	private OnSuccessLoginListener mOnSuccessLoginListener;
	/**
	 * Set in onCancelled and read in onPostExecute, both on the main thread, so a cancelled login
	 * never changes the app's user or fires a listener.
	 */
	private boolean mCancelled;

	public LoginUserTask(Activity activity, PbApp pbApp) {
		this.mPbApp = pbApp;
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected void onCancelled() {
		mCancelled = true;
	}

	@Override
	protected User doInBackground(String... account) {

		if (Log.isLoggable(TAG, Log.DEBUG)) {
			Log.d(TAG, "Attemtping to log in " + account[0]);
		}

		User user = null;

		// account[0] is the user name, account[1] the password
		DirectLoginStrategy strategy =
			new DirectLoginStrategy(
				account[0],
				account[1]
			);
		strategy.setUniqueDeviceId(mPbApp.getAndroidId());

		// The three calls run in order inside one try, so a failure in the info or demo call
		// discards the already logged-in user and is reported as a login failure.
		try {
            DirectApiService apiService = PbApp.getApiService();

			// login
            apiService.execute(strategy);
			user = strategy.getUser();

			UserInfoStrategy infoStrategy = new UserInfoStrategy(user, user);
			apiService.execute(infoStrategy);

			UserDemoStrategy demoStrategy = new UserDemoStrategy(user, user);
			apiService.execute(demoStrategy);

		} catch (APIException e) {
			Log.e(TAG, "Log in failure: ", e);
			user = null;
		}

		return user;
	}

	@Override
	protected void onPostExecute(User user) {

		if (!mCancelled) {

			if (user == null) {
				Log.e(TAG, "User is null");

				if (mOnFailureLoginListener != null) {
					mOnFailureLoginListener.onFailure();
				}
			} else {

				// The user is stored before the listener runs, so the app already holds it when
				// onSuccess is called.
				mPbApp.setUser(user);

				if (mOnSuccessLoginListener != null) {
					mOnSuccessLoginListener.onSuccess(user, LOGIN_SUCCESS);
				}

			}

		}
	}

	public OnSuccessLoginListener getmOnSuccessLoginListener() {
		return mOnSuccessLoginListener;
	}

	public void setOnSuccessLoginListener(OnSuccessLoginListener mOnSuccessLoginListener) {
		this.mOnSuccessLoginListener = mOnSuccessLoginListener;
	}

	public OnFailureLoginListener getOnFailureLoginListener() {
		return mOnFailureLoginListener;
	}

	public void setOnFailureLoginListener(OnFailureLoginListener mOnFailureLoginListener) {
		this.mOnFailureLoginListener = mOnFailureLoginListener;
	}

	/**
	 * Clears the listeners.
	 */
	public void clearListeners() {
		// Call this when the listening screen goes away; the task then finishes without notifying
		// anyone.
		setOnFailureLoginListener(null);
		setOnSuccessLoginListener(null);
	}

	public static interface OnSuccessLoginListener {
		public void onSuccess(User user, int status);
	}

	public static interface OnFailureLoginListener {
		public void onFailure();
	}

}
