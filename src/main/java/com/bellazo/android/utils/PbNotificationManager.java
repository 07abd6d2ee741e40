/*
 * Posts the app's status-bar notifications for upload failed, upload complete, login needed and
 * the auto-upload sign-up promo. Each one takes the general or failure icon and gets its title,
 * text and tap intent from setLatestEventInfo. It is marked auto-cancel and posted under a fixed
 * id, so a new notice of a kind replaces the old one. Upload notices are skipped when
 * notifications are disabled in preferences. The promo is throttled by a remind time and a media
 * cutoff kept in Preferences.
 */
package com.bellazo.android.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.bellazo.android.PbApp;
import com.bellazo.android.R;
import com.bellazo.android.activity.AutoUploadPromo;
import com.bellazo.android.activity.Preferences;
import com.bellazo.android.activity.TabMain;
import com.bellazo.android.activity.security.Login;
import com.bellazo.android.commons.upload.media.MediaQueryResult;
import com.bellazo.android.commons.upload.media.MediaStoreProvider;

public class PbNotificationManager {
	protected static final String TAG = "PbNotificationManager";
	/**
	 * One id per kind of notice; posting again with the same id replaces what is shown.
	 */
	protected static final int LOGIN_REQUIRED_ID = 1;
	protected static final int UPLOAD_COMPLETE_ID = 2;
	protected static final int UPLOAD_FAILED_ID = 3;
	protected static final int AUTO_PROMO_ID = 4;
	protected PbApp mApplication;
	protected NotificationManager mNotificationManager;

	public PbNotificationManager(PbApp application) {
		mApplication = application;
		mNotificationManager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * Creates a notification for general purpose events
	 */
	protected Notification getGeneralNotification(int messageResourceId) {
		// Ticker text comes from the resource, and the timestamp is the current time.
		return new Notification(R.drawable.notification_general_icon, mApplication.getText(messageResourceId), System.currentTimeMillis());
	}

	/**
	 * Creates a notification for failure events.
	 */
	protected Notification getFailureNotification(int messageResourceId) {
		return new Notification(R.drawable.notification_failure_icon, mApplication.getText(messageResourceId), System.currentTimeMillis());
	}

	/**
	 * Notification.setLatestEventInfo, which Android 6 removed: the title, the text and the
	 * intent the notification opens.
	 */
	private static void setLatestEventInfo(Notification note, Context context, CharSequence title,
			CharSequence text, PendingIntent intent) {
		// Title and text go into the extras keys and the tap intent into contentIntent; the
		// context argument is not used.
		note.extras.putCharSequence(Notification.EXTRA_TITLE, title);
		note.extras.putCharSequence(Notification.EXTRA_TEXT, text);
		note.contentIntent = intent;
	}

	public void sendUploadFailedNotification(String message) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mApplication);
		if(PbApp.isNotificationsEnabled(prefs)) {
			Notification note = getFailureNotification(R.string.notice_ticker_failure);
			// Tapping opens TabMain with the upload tab selected.
			Intent tabMainIntent = new Intent(mApplication, TabMain.class)
				.putExtra("selected_tab", "/upload");
			Intent startActivityIntent = tabMainIntent;
			// All these PendingIntents use request code 0; FLAG_CANCEL_CURRENT discards an
			// existing matching one before creating a new one, and FLAG_IMMUTABLE keeps the intent
			// from being altered by the sender.
			int pendingIntentFlags = PendingIntent.FLAG_CANCEL_CURRENT
				| PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
			PendingIntent i = 
				PendingIntent.getActivity(mApplication, 0,
						startActivityIntent,
						pendingIntentFlags);
			setLatestEventInfo(note, mApplication.getApplicationContext(), mApplication.getText(R.string.notice_title_failure), message, i);
			note.flags |= Notification.FLAG_AUTO_CANCEL;
			mNotificationManager.notify(UPLOAD_FAILED_ID, note);
		}
	}

	public void sendUploadCompleteNotification(String albumPath, String mediaUri) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mApplication);
		if(PbApp.isNotificationsEnabled(prefs)) {
			Notification note = getGeneralNotification(R.string.notice_ticker_upload_complete);
			Intent viewAlbumIntent = PbApp.getViewAlbumIntent(mApplication, albumPath)
				.putExtra("reset_notification_ticker", true);
			Intent startActivityIntent = viewAlbumIntent;
			int pendingIntentFlags = PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
			PendingIntent i = 
					PendingIntent.getActivity(mApplication.getApplicationContext(), 0,
					startActivityIntent,
					pendingIntentFlags);
			// The badge number is the running upload count returned by incrementUploadCount.
			note.number = mApplication.incrementUploadCount();
			setLatestEventInfo(note, mApplication.getApplicationContext(), mApplication.getText(R.string.notice_title_upload_complete),
				mApplication.getText(R.string.notice_text_upload_complete), i);
			note.flags |= Notification.FLAG_AUTO_CANCEL;
			mNotificationManager.notify(UPLOAD_COMPLETE_ID, note);
		}
	}

	public void sendAuthenticationNeeded() {
        // Unlike the upload notices, this one is posted without checking the notifications
        // preference.
        Notification note = getFailureNotification(R.string.notice_ticker_failure);
		Intent loginIntent = new Intent(mApplication, Login.class);
		loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_FROM_BACKGROUND);
		Intent startHubIntent = loginIntent;
		// FLAG_ONE_SHOT lets the login intent be used only once.
		int pendingIntentFlags = PendingIntent.FLAG_ONE_SHOT
				| PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        PendingIntent i = PendingIntent.getActivity(mApplication, 0,
        		startHubIntent,
        		pendingIntentFlags);
        setLatestEventInfo(note, mApplication.getApplicationContext(), mApplication.getText(R.string.notice_title_failure),
                mApplication.getText(R.string.notice_text_credentials_needed), i);
        note.flags |= Notification.FLAG_AUTO_CANCEL;
        mNotificationManager.notify(LOGIN_REQUIRED_ID, note);
	}

	public void sendAutoPromoNotification() {
		long lastRemindTime = Preferences.getAutoPromoRemindTime(mApplication);
		long nowTime = System.currentTimeMillis();
		// A promo is considered only after the stored remind time has passed; showing one moves
		// that time three days ahead.
		if(lastRemindTime < nowTime) { // time to start bugging the user
			long lastCheckedTakenTime = Preferences.getPromoCutoff(mApplication);

			MediaStoreProvider mediaStoreProvider = new MediaStoreProvider(mApplication, 63);
			MediaQueryResult result = mediaStoreProvider.queryLatestMedia(lastCheckedTakenTime);

			// The cutoff advances whenever any newer media was found, even if none counted as
			// included, so those items are not examined again.
			if(result.getTotalCount() != 0) {
				// we should always make sure that we log what we have last seen
				// as the newest item
				Preferences.updatePromoCutoffIfNewer(mApplication, result.getNewestMediaDate());

				if(result.getIncludedCount() != 0) { // we found some new items to upload
					// make sure the application objects are built before promoting
					mApplication.executeStartUpCode(mApplication);

					// the number of milliseconds to hold off promoting the user
					// to sign up.
					long nextRemindTime = 3 * 24 * 60 * 60 * 1000; // days * hours * minutes * seconds * millis
					Preferences.setAutoPromoRemindTime(mApplication, nowTime + nextRemindTime);

					Notification note = getGeneralNotification(R.string.notice_ticker_signup);

					// The promo screen is told this is the final notice when the user is signed in
					// or a positive remind time was already stored.
					boolean finalPromoNotice = mApplication.isAuthenticated() || lastRemindTime > 0;

					Intent tabMainIntent = new Intent(mApplication, AutoUploadPromo.class);
					// FLAG_ACTIVITY_NEW_TASK is set because the activity is started from the
					// application context outside any task.
					tabMainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					tabMainIntent.putExtra("final_promo_notice", finalPromoNotice);

					PendingIntent i =
						PendingIntent.getActivity(mApplication, 0,
								tabMainIntent,
								PendingIntent.FLAG_ONE_SHOT
								| PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

					setLatestEventInfo(note, mApplication.getApplicationContext(), mApplication.getText(R.string.notice_title_signup),
								mApplication.getText(R.string.notice_text_auto_promo), i);
					note.flags |= Notification.FLAG_AUTO_CANCEL;
					mNotificationManager.notify(AUTO_PROMO_ID, note);
				}
			}
		}
	}
}
