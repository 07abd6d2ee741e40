/*
 * Presents an auto-upload opt-in dialog and acts on the user's answer. Declining stores both the
 * opt-in and the upload preference as false. Accepting either opts in at once or first routes
 * through Login. Opting in opens TabMain on its upload tab and enqueues the most recent media item
 * for automatic upload. Each outcome ends by finishing the activity, and tracking events record
 * the choice.
 */
package com.bellazo.android.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.bellazo.android.PbApp;
import com.bellazo.android.PbSplash;
import com.bellazo.android.activity.security.Login;
import com.bellazo.android.dialog.AutoUploadPromoDialog;
import com.bellazo.android.commons.upload.media.MediaStoreProvider;
import com.bellazo.android.service.UploadContext;
import com.bellazo.android.service.UploadService;
import com.bellazo.android.tracking.Track;

public class AutoUploadPromo extends PbActivity {

    private static final String TAG = "AutoUploadPromo";

    /**
     * Durations in milliseconds: 60,000 here and 259,200,000 below. Both products are computed in
     * int arithmetic and fit without overflow before widening to long.
     */
    public static final long PROMO_SLEEP_MILIS_DEV = 1000 * 60; // 1 minute
    public static final long PROMO_SLEEP_MILIS = 1000 * 60 * 60 * 24 * 3; // 3
                                                                          // days
    protected static final int PROMO_THUMB_SIZE = 200;
    private static final int LOGIN_REQUEST = 1;
    private static final int PROMO_DIALOG = 66;
    private static final String PAGE = "/opt_in";

    /**
     * Survives configuration changes through onRetainNonConfigurationInstance, so a recreated
     * activity does not show the dialog a second time.
     */
    private Boolean mPromoDialogSeen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // True when the activity is reopened from the recent-apps history rather than started by a
        // fresh launch.
        boolean intentLaunched = (getIntent().getFlags() 
        		& Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0;
        
        // In that case the user is sent to the splash instead, so a relaunch from history does not
        // show the promo again once the user has answered.
        if (intentLaunched && Preferences.hasUserDecidedOnOptIn(this)) {
            // If the option to auto upload is already set, then
            // don't show this dialog.
            Intent startAppIntent = new Intent(this, PbSplash.class);
            startActivity(startAppIntent);
            finish();
        } else {
            // Null on a first launch, when nothing was retained, hence the default of false.
            mPromoDialogSeen = (Boolean) getLastNonConfigurationInstance();
            if (mPromoDialogSeen == null) {
                mPromoDialogSeen = false;
            }

            if (!mPromoDialogSeen) {
                showDialog(PROMO_DIALOG);
            }
            Track.pageView(this);
        }
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        return mPromoDialogSeen;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
        case PROMO_DIALOG:
            // Marked as seen when the dialog is built, because showDialog calls onCreateDialog
            // only the first time this activity instance shows an id.
            mPromoDialogSeen = true;

            AutoUploadPromoDialog promoDialog =
                new AutoUploadPromoDialog(this);
            promoDialog.setOnDialogFinishedListener(
                new AutoUploadPromoDialog.OnDialogFinishedListener() {

                    @Override
                    public void onDialogFinished(AutoUploadPromoDialog.Outcome outcome) {
                        AutoUploadPromo.this.onDialogFinished(outcome);
                    } });
            dialog = promoDialog;

            break;
        default:
            dialog = super.onCreateDialog(id);
        }

        return dialog;
    }

    protected void onDialogFinished(AutoUploadPromoDialog.Outcome outcome) {
        switch (outcome) {
        case CANCELED:
            Track.event("android_opt_in_no_action");
            finish();
            break;

        case NO:
            Preferences.setAutoUploadOptIn(this, false);
            Preferences.setAutoUploadPreference(this, false);
            Track.event("android_opt_in_no");
            finish();
            break;

        case YES:
            Track.event("android_opt_in_yes_clicked");
            // Users who are already signed in opt in immediately. Others go to Login, and the
            // opt-in waits for onActivityResult.
            if (((PbApp) getApplication()).isAuthenticated()) {
                optIn();
                finish();
            } else {
                startActivityForResult(getLoginIntent(), LOGIN_REQUEST);
            }
            break;
        }
    }

    protected void optIn() {
        Preferences.setAutoUploadOptIn(this, true);

        // Open the upload tab of the TabMain activity.
        startActivity(new Intent(this, TabMain.class)
            .putExtra("selected_tab", "/upload"));

        // Trigger an auto upload of the event that caused the original
        // notification.
        MediaItem mediaItem = MediaStoreProvider.getLastMedia(this);
        // getLastMedia can return null when the triggering item is gone. The opt-in still counts,
        // and only the enqueue is skipped.
        if (mediaItem == null) {
            Log.w(TAG,
                    "The item that triggered this opt-in notification, is "
                            + "no longer available, skipping enque");
        } else {
            UploadService.enqueueMedia(this, mediaItem.getUri(),
                    UploadContext.AUTO);
        }

        Track.event("android_opt_in_yes_completed");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == LOGIN_REQUEST) {
            if (resultCode == RESULT_OK) {
                optIn();
            }
        }

        // Finishes for every request code and result, so a cancelled or failed login also closes
        // the promo without opting in.
        finish();
    }

    protected boolean isFinalNotice() {
        return getIntent().getBooleanExtra("final_promo_notice", false);
    }

    protected Intent getLoginIntent() {
        Intent intent = new Intent(this, Login.class);
        // Tags the login intent with this activity's PAGE under the source_page extra.
        intent.putExtra("source_page", PAGE);
        return intent;
    }
}
