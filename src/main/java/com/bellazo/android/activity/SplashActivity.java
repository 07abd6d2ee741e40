/*
 * Shows a fading splash image and, after a fixed delay, moves on to either the first-run pager or
 * the main screen. onCreate starts the fade, saves any deep link on the application object, and
 * builds the transition runnable and its handler. onResume either posts that runnable straight
 * away with a delay, or first fetches the user when OAuth credentials exist but no user is loaded.
 * In the second case the runnable is posted only after the fetch succeeds. Fetch failures open a
 * non-cancelable retry/cancel dialog whose retry reissues the same request through the shared
 * handler field. onStart and onStop open and close analytics sessions, and onStop also drops any
 * pending transition.
 */
package com.bellazo.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.appboy.Appboy;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.bellazo.android.PbApplication;
import com.bellazo.android.R;
import com.bellazo.android.commons.api.ApiExpiredCacheStrategy;
import com.bellazo.android.commons.api.ApiResources;
import com.bellazo.android.commons.api.ApiResponse;
import com.bellazo.android.commons.api.ApiResponseListener;
import com.bellazo.android.commons.api.UIHandlerApiResponseListener;
import com.bellazo.android.commons.api.service.PbUserService;
import com.bellazo.android.commons.upload.AutoBackupService;
import com.bellazo.android.commons.upload.BackgroundUploadService;
import com.bellazo.android.commons.upload.UploadSettings;
import com.bellazo.android.util.DeepLink;
import com.bellazo.android.util.SettingsPrefs;
import com.bellazo.api.client.exception.MaintenanceException;
import com.bellazo.api.client.model.user.User;
import com.bellazo.api.client.util.UserAssociation;
import com.quantcast.measurement.service.QuantcastClient;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;

public class SplashActivity extends Activity {

    /**
     * Delay in milliseconds before splashTransition runs, counted from onResume when no fetch is
     * needed, or from a successful user fetch otherwise.
     */
    private final static int SPLASH_DISPLAY_TIME = 4000;
    /**
     * Fade-in length in milliseconds; because it matches SPLASH_DISPLAY_TIME, the image reaches
     * full opacity just as the transition fires when no user fetch is needed.
     */
    private final static int SPLASH_FADEIN_TIME = 4000;

    /**
     * Created in onCreate on the main thread; onResume and the fetch listener post
     * splashTransition to it, and onStop removes it again.
     */
    private Handler splashHandler;
    private Runnable splashTransition;

    ApiResponseListener fetchUserApiResponseListener;
    /**
     * Held in a field so the retry buttons in both failure dialogs can reissue the fetch through
     * the same handler, which sends every retry result back to the same onApiResponse.
     */
    UIHandlerApiResponseListener<User> apiResponseHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(R.anim.activity_fadein, R.anim.splash_fadeout);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        // Crash reporting starts only when the build is not debuggable, so debug runs register no
        // crash reporter.
        if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0) {
            Fabric.with(this, new Crashlytics());
        }

        // The deep link is stored on the application object so it outlives this activity, which
        // always finishes when the transition runs.
        if (DeepLink.isDeepLinkIntent(getIntent())) {
            PbApplication application = (PbApplication)getApplication();
            application.setDeepLink(DeepLink.extractFromIntent(getIntent()));
        }

        ImageView splashImage = (ImageView) findViewById(R.id.splashImage);
        AlphaAnimation alphaAnim = new AlphaAnimation(0.0f, 1.0f);
        alphaAnim.setDuration(SPLASH_FADEIN_TIME);
        // fillAfter keeps the image at full opacity once the fade ends, instead of letting it snap
        // back to transparent.
        alphaAnim.setFillAfter(true);
        splashImage.setVisibility(View.VISIBLE);
        splashImage.startAnimation(alphaAnim);

        splashTransition = new Runnable() {
            @Override
            public void run() {
            	// Until settings record that the first-run pager was displayed, the pager opens
            	// instead of the main screen; either way finish() removes the splash from the back
            	// stack, so back does not return here.
            	if (!SettingsPrefs.getInstance(SplashActivity.this).getFirstUXPagerDisplayed()) {
            		// open first UX Pager and finish splash
            		Intent i = new Intent(SplashActivity.this, FirstUXActivity.class);
                    startActivity(i);
                    finish();
            	}else {	                      			
	                Intent i = new Intent(getApplicationContext(), PbRootLevelFragmentActivity.class);
	                i.putExtra("splashFadeIn", true);
	                startActivity(i);
	                finish();
                }
            }
        };

        splashHandler = new Handler();
    }

    @Override
    protected void onStart() {
    	super.onStart();

    	// QUANTCAST - Activity start
    	User user = ((PbApplication)getApplication()).getSignedInUser();
    	// The signed-in user's id is passed when one is loaded, otherwise null.
    	QuantcastClient.activityStart(this.getApplicationContext(), "YOUR_QUANTCAST_API_KEY", user != null ? user.getId() : null, null);

    	//open the ga session
    	Tracker t = ((PbApplication)getApplication()).getGaTracker();
    	// The screen name is set before the hit so the app view is recorded under this class's
    	// fully qualified name.
    	t.setScreenName(SplashActivity.class.getName());
    	t.send(new HitBuilders.AppViewBuilder().build());

    	Appboy.getInstance(this).openSession(this);
    }

    @Override
    protected void onStop() {
    	super.onStop();
        // Removing the pending transition means that leaving the screen before the delay ends does
        // not launch the next activity from the background; onResume schedules it again on return.
        splashHandler.removeCallbacks(splashTransition);

        // QUANTCAST - Activity stop
        QuantcastClient.activityStop();

        //close the Appboy session
        Appboy.getInstance(this).closeSession(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Two paths: with stored OAuth credentials but no loaded user, the transition waits for
        // the user fetch below; otherwise it is posted at once with the SPLASH_DISPLAY_TIME delay.
        // Once a user has been set, a later resume takes the second path.
        if (ApiResources.getInstance(this).hasOAuthCredentials() && ((PbApplication) getApplication()).getSignedInUser() == null) {

            // credentials exist but no user is loaded, so refetch the user
            fetchUserApiResponseListener = new ApiResponseListener<User>() {

                @Override
                public void onApiResponse(ApiResponse<User> pbApiResponse) {
                    // Success stores the user, starts the upload services and only then schedules
                    // the transition, so this path never reaches the next screen without a user
                    // loaded.
                    if (pbApiResponse.success()) {
                        PbApplication pbApplication = (PbApplication) getApplication();
                        pbApplication.setUser(pbApiResponse.getData());

                        // now that we have the user object, kick off the
                        // background upload service and, if enabled, auto backup
                        Intent backgroundUploadServiceIntent = new Intent(SplashActivity.this,
                                BackgroundUploadService.class);
                        backgroundUploadServiceIntent.putExtra("com.bellazo.android.commons.upload.BackgroundUploadService.appOnCreate", true);
                        startService(backgroundUploadServiceIntent);

                        // Auto backup starts only when the upload settings enable it, while the
                        // background upload service starts on every success.
                        if (UploadSettings.getInstance(SplashActivity.this).getAutoBackup()) {
                            Intent autoBackupIntent = new Intent(SplashActivity.this, AutoBackupService.class);
                            startService(autoBackupIntent);
                        }

                        splashHandler.postDelayed(splashTransition, SPLASH_DISPLAY_TIME);
                    }else if(pbApiResponse.getApiException() instanceof MaintenanceException){
                        // Maintenance errors show the exception's user message in a dialog; no
                        // transition is posted, so the splash stays until a retry succeeds or
                        // cancel finishes the activity.
                        AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);
                        AlertDialog alert = builder.create();
                        alert.setTitle(R.string.maintenance_mode_title);
                        alert.setMessage(pbApiResponse.getApiException().getUserMessage());
                        // Non-cancelable, so back cannot dismiss the dialog and leave the splash
                        // with no transition posted.
                        alert.setCancelable(false);

                        alert.setButton(DialogInterface.BUTTON_POSITIVE, SplashActivity.this.getString(R.string.dialog_retry), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Retry repeats the original request with the same user
                                // identifier, the ACCOUNT and AFFINITY associations and the shared
                                // apiResponseHandler, so a second failure opens a fresh dialog.
                                PbUserService.fetchUserByUsername(getApplicationContext(), ApiResources
                                        .getInstance(getApplicationContext()).getUserIdentifier().getIdentifier(), new ArrayList<UserAssociation>() {{ add(UserAssociation.ACCOUNT); add(UserAssociation.AFFINITY); }},
                                        apiResponseHandler);
                            }
                        });

                        alert.setButton(DialogInterface.BUTTON_NEGATIVE, SplashActivity.this.getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Cancel during maintenance only finishes the splash and opens no
                                // other screen.
                                SplashActivity.this.finish();
                            }
                        });

                        alert.show();
                    }
                    else {
                        // this block handles scenarios where the attempt to fetch the user failed
                        AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);
                        // Every failure that is not a MaintenanceException lands here; the dialog
                        // offers retry or a return to sign-in.
                        AlertDialog alert = builder.create();
                        alert.setTitle(R.string.splash_failed_fetching_user_title);
                        alert.setMessage(getString(R.string.splash_failed_fetching_user_message));
                        alert.setCancelable(false);

                        // present them with two button options: "retry" and "cancel"
                        // retry just re-attempts fetching the user
                        alert.setButton(DialogInterface.BUTTON_POSITIVE, SplashActivity.this.getString(R.string.dialog_retry), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                //retry
                                PbUserService.fetchUserByUsername(getApplicationContext(), ApiResources
                                        .getInstance(getApplicationContext()).getUserIdentifier().getIdentifier(), new ArrayList<UserAssociation>() {{ add(UserAssociation.ACCOUNT); add(UserAssociation.AFFINITY); }},
                                        apiResponseHandler);
                            }
                        });

                        // cancel sends them to the sign in screen
                        alert.setButton(DialogInterface.BUTTON_NEGATIVE, SplashActivity.this.getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Cancel opens sign-in with a flag asking it to show the
                                // signed-out message, then finishes the splash.
                                Intent i = new Intent(getApplicationContext(), SigninActivity.class);
                                i.putExtra("SigninActivity.displaySignedOutMessage", true);
                                startActivity(i);
                                finish();
                            }
                        });

                        alert.show();
                    }
                }

                @Override
                public ApiExpiredCacheStrategy getApiExpiredCacheStrategy() {
                    // only accept a fresh fetch, cached data is irrelevant here
                    return ApiExpiredCacheStrategy.RETURN_NEW_API_FETCH_ONLY;
                }
            };

            // The wrapper is built from this activity and the listener above; the first fetch and
            // every retry button use this one instance.
            apiResponseHandler = new UIHandlerApiResponseListener<User>(this, fetchUserApiResponseListener);
            // fetch the user profile (necessary to make other api calls)
            PbUserService.fetchUserByUsername(getApplicationContext(), ApiResources
                    .getInstance(getApplicationContext()).getUserIdentifier().getIdentifier(), new ArrayList<UserAssociation>() {{ add(UserAssociation.ACCOUNT); add(UserAssociation.AFFINITY); }},
                    apiResponseHandler);
        }
        else {
        	// set a delayed splash transition if we aren't fetching the user
        	splashHandler.postDelayed(splashTransition, SPLASH_DISPLAY_TIME);
        }
    }

}
