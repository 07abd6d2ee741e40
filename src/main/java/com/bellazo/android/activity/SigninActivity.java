/*
 * Signs a user in, either with a typed username and password or with a Facebook access token, then
 * loads that user and moves on to the home screen. Both login paths report to
 * signinApiResponseListener through its handler wrapper. On success it fetches the user by
 * username, and resppnseListener then stores the user, sends an analytics event and either
 * migrates old app settings or goes straight home. loadingDialog is shown when a request starts
 * and dismissed on any failure, in redirectToHome or in onStop. isFacebookLogin picks which
 * success event is sent, and the listener fields must be built in onCreate before any login can
 * start.
 */
package com.bellazo.android.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.appboy.Appboy;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.bellazo.android.PbApplication;
import com.bellazo.android.R;
import com.bellazo.android.commons.api.ApiExpiredCacheStrategy;
import com.bellazo.android.commons.api.ApiResources;
import com.bellazo.android.commons.api.ApiResponse;
import com.bellazo.android.commons.api.ApiResponseListener;
import com.bellazo.android.commons.api.UIHandlerApiResponseListener;
import com.bellazo.android.commons.api.service.PbAlbumService;
import com.bellazo.android.commons.api.service.PbAuthService;
import com.bellazo.android.commons.api.service.PbUserService;
import com.bellazo.android.commons.upload.AutoBackupService;
import com.bellazo.android.commons.upload.UploadSettings;
import com.bellazo.android.util.DeepLink;
import com.bellazo.android.util.DialogUtils;
import com.bellazo.android.util.PbAppSharedPrefs;
import com.bellazo.android.util.SettingsPrefs;
import com.bellazo.android.util.TextUtils;
import com.bellazo.android.util.URLListener;
import com.bellazo.android.util.URLSpanConverter;
import com.bellazo.api.client.exception.MaintenanceException;
import com.bellazo.api.client.model.user.ClientUserIdentifier;
import com.bellazo.api.client.model.user.User;
import com.bellazo.api.client.model.user.album.Album;
import com.bellazo.api.client.util.AlbumTitleAscendingComparator;
import com.bellazo.api.client.util.UserAssociation;
import com.quantcast.measurement.service.QuantcastClient;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SigninActivity extends Activity implements View.OnClickListener, URLListener{
    /**
     * Intent extra key; when its boolean value is true, onCreate shows a signed-out notice as soon
     * as the screen opens.
     */
    public static final String INTENT_KEY_DISPLAY_SIGNED_OUT_MESSAGE = "SigninActivity.displaySignedOutMessage";

    private Logger logger = LoggerFactory.getLogger(SigninActivity.class);
    private EditText usernameField;
    private EditText passwordField;
    private ProgressDialog loadingDialog;
    /**
     * Receives the user fetched after a successful sign-in and finishes the flow by storing the
     * user and choosing between migration and going home.
     */
    private ApiResponseListener<User> resppnseListener;
    /**
     * Wrapper built with this activity around resppnseListener; the user fetch is given this
     * wrapper, not the raw listener.
     */
    private UIHandlerApiResponseListener<User> resppnseListenerHandler;
    private ApiResponseListener<Object> signinApiResponseListener;
    private UIHandlerApiResponseListener<Object> signinApiResponseListenerHandler;
    private List<String> facebookPermissions;
    /**
     * Set to true only in the Facebook success callback and reset to false in onCreate and
     * onSignInClicked, so it reflects the most recent login attempt when the success event is
     * chosen.
     */
    private boolean isFacebookLogin;

    /**
     * Loaded lazily by resppnseListener or redirectToHome, whichever needs it first.
     */
    private SettingsPrefs settings;

    // for migrating existing user settings (upload prefs) to new one
    private ApiResponseListener<List<Album>> fetchAlbumsApiResponseListener;
    /**
     * Built only when migration finds an old default album path that has to be looked up.
     */
    private UIHandlerApiResponseListener<List<Album>> fetchAlbumsUIApiResponseListener;

    /**
     * Gets the Facebook login result that onActivityResult forwards to it; without that forwarding
     * the callback registered in onCreate would never run.
     */
    private CallbackManager callbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signin);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        usernameField = (EditText) findViewById(R.id.usernameField);
        passwordField = (EditText) findViewById(R.id.passwordField);

        // The SDK is initialized before the CallbackManager is created and the LoginManager
        // callback is registered.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        if(logger.isDebugEnabled())
                            logger.debug("session permissions contains email");

                        // The dialog opens here rather than on the button tap because the token
                        // only exists once Facebook reports success; a failure branch or
                        // redirectToHome dismisses it later.
                        loadingDialog = ProgressDialog.show(
                                SigninActivity.this, null,
                                getString(R.string.signin_loading_message), true);
                        isFacebookLogin = true;
                        // The token goes to the same sign-in handler as the password login, so
                        // both paths share the user fetch and the error handling that follow.
                        PbAuthService.loginWithFacebook(SigninActivity.this, loginResult.getAccessToken().getToken(),
                                signinApiResponseListenerHandler);
                    }

                    // No dialog has been opened yet on this path, so cancelling leaves the screen
                    // as it was.
                    @Override
                    public void onCancel() {
                        // silently ignore this...
                    }

                    // As with cancel, no dialog is open yet, so nothing is left to dismiss.
                    @Override
                    public void onError(FacebookException exception) {
                        // errors are ignored
                    }
                });
        isFacebookLogin = false;
        findViewById(R.id.signin_facebook_button).setOnClickListener(this);
        // Only the email read permission is requested when the Facebook button is tapped.
        facebookPermissions = new ArrayList<String>();
        facebookPermissions.add("email");
        TextView facebookTermsTextView = (TextView)findViewById(R.id.signin_facebook_terms_text);
        facebookTermsTextView.setMovementMethod(LinkMovementMethod.getInstance());
        // Each URLSpan in the terms text is replaced through URLSpanConverter, with this activity
        // passed as the URLListener whose openWebView opens the link; the movement method set just
        // above makes the links tappable.
        facebookTermsTextView.setText(TextUtils.replaceAll((Spanned)facebookTermsTextView.getText(), URLSpan.class, new URLSpanConverter(), this));



        passwordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // The Done key on the password field submits the form like the sign-in button. It
                // returns true only for that action, so other editor actions keep their default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    onSignInClicked(v);
                    handled = true;
                }
                return handled;
            }
        });

        resppnseListener = new ApiResponseListener<User>() {
            @Override
            public void onApiResponse(ApiResponse<User> apiData) {
                if (apiData.success()) {
                    ((PbApplication)getApplication()).setUser(apiData.getData());

                    if (settings == null)
                        settings = SettingsPrefs.getInstance(getApplicationContext());

                    // Runs before redirectToHome, which clears the first-sign-in flag, so a first
                    // sign-in always turns on keep-photos-organized.
                    if(settings.getFirstSignin())
                        settings.setKeepPhotosOrganized(getApplicationContext(), true);

                    // When the upgrade-migration flag is set, migrateUpgradedUserSettings takes
                    // over: it clears the flag and calls redirectToHome itself, possibly only
                    // after a further album fetch.
                    if(PbAppSharedPrefs.getInstance(getApplicationContext()).getFirstRunMigrateUpgraded()) {
                        if(logger.isDebugEnabled()) {
                            logger.debug("First time logging into app, try to migrate any existing user data");
                        }

                        migrateUpgradedUserSettings();
                    } else {
                        // go to main activity
                        redirectToHome();
                    }

                    // The event is chosen by isFacebookLogin, so Facebook and password logins are
                    // counted apart.
                    if(isFacebookLogin) {
                        // track event
                        ((PbApplication)getApplication()).getGaTracker()
                                .send(new HitBuilders.EventBuilder()
                                        .setCategory(PbApplication.LOGIN_EVENT)
                                        .setAction(PbApplication.FACEBOOK_LOGIN_SUCCESSFUL)
                                        .build());
                    } else {
                        // track event
                        ((PbApplication)getApplication()).getGaTracker()
                                .send(new HitBuilders.EventBuilder()
                                        .setCategory(PbApplication.LOGIN_EVENT)
                                        .setAction(PbApplication.LOGIN_SUCCESSFUL)
                                        .build());
                    }

                } else {
                    // Login itself succeeded on this path, but the user fetch failed, so the
                    // spinner is removed before the error dialog.
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }

                    // Maintenance errors show the server's own user message; any other failure
                    // shows a fixed message about fetching the user.
                    if(apiData.getApiException() instanceof MaintenanceException) {
                        DialogUtils.showError(SigninActivity.this, R.string.maintenance_mode_title, apiData.getApiException().getUserMessage());
                        // track event
                        ((PbApplication)getApplication()).getGaTracker()
                                .send(new HitBuilders.EventBuilder()
                                        .setCategory(PbApplication.LOGIN_EVENT)
                                        .setAction(PbApplication.LOGIN_FAILURE)
                                        .build());
                    } else {
                        DialogUtils.showError(SigninActivity.this, R.string.signin_failed_title, R.string
                                .signin_failed_fetching_user_message);
                        // track event
                        ((PbApplication)getApplication()).getGaTracker()
                                .send(new HitBuilders.EventBuilder()
                                        .setCategory(PbApplication.LOGIN_EVENT)
                                        .setAction(PbApplication.LOGIN_FAILURE)
                                        .build());
                    }

                }
            }

            @Override
            public ApiExpiredCacheStrategy getApiExpiredCacheStrategy() {
                // This listener asks for the RETURN_NEW_API_FETCH_ONLY strategy for the user
                // fetch.
                return ApiExpiredCacheStrategy.RETURN_NEW_API_FETCH_ONLY;
            }

        };

        resppnseListenerHandler = new UIHandlerApiResponseListener<User>(this, resppnseListener);


        //**************************************************
        // sign in listener
        //**************************************************
        signinApiResponseListener = new ApiResponseListener<Object>() {

            @Override
            public void onApiResponse(ApiResponse<Object> apiData) {
                if (apiData.success()) {
                    // The username is read from ApiResources rather than from the text field, so
                    // the Facebook path, which has no typed username, gets one too.
                    String signedInUsername = ApiResources.getInstance(getApplicationContext()).getUserIdentifier().getIdentifier();

                    // The user is fetched with the ACCOUNT and AFFINITY associations, and the
                    // result goes to resppnseListenerHandler.
                    PbUserService.fetchUserByUsername(
                            getApplicationContext(),
                            signedInUsername,
                            new ArrayList<UserAssociation>() {
                                {
                                    add(UserAssociation.ACCOUNT);
                                    add(UserAssociation.AFFINITY);
                                }
                            },
                            resppnseListenerHandler);

                    // Notify appboy that this user has logged in
                    Appboy appboy = Appboy.getInstance(SigninActivity.this);
                    // Appboy is switched to the signed-in username and the event is logged right
                    // away, without waiting for the user fetch to finish.
                    appboy.changeUser(signedInUsername);
                    appboy.logCustomEvent("mobile_authenticated");
                } else {
                    // The spinner is dismissed before any error dialog so it does not stay over
                    // it.
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }

                    if (apiData.getApiException() instanceof MaintenanceException) {
                        DialogUtils.showError(SigninActivity.this, R.string.maintenance_mode_title, apiData.getApiException().getUserMessage());
                        // track event
                        ((PbApplication)getApplication()).getGaTracker()
                                .send(new HitBuilders.EventBuilder()
                                        .setCategory(PbApplication.LOGIN_EVENT)
                                        .setAction(PbApplication.LOGIN_FAILURE)
                                        .build());
                    } else {
                        // When no exception is present, the dialog is given an empty message under
                        // the sign-in-failed title.
                        String errorMsg = "";
                        if (apiData.getApiException() != null)
                            errorMsg = apiData.getApiException().getUserMessage();
                        DialogUtils.showError(SigninActivity.this, R.string.signin_failed_title, errorMsg);

                        // track event
                        ((PbApplication)getApplication()).getGaTracker()
                                .send(new HitBuilders.EventBuilder()
                                        .setCategory(PbApplication.LOGIN_EVENT)
                                        .setAction(PbApplication.LOGIN_FAILURE)
                                        .build());
                    }
                }

            }

            @Override
            public ApiExpiredCacheStrategy getApiExpiredCacheStrategy() {
                // No cache strategy is supplied for the sign-in response.
                return null;
            }

        };
        signinApiResponseListenerHandler = new UIHandlerApiResponseListener<Object>(this, signinApiResponseListener);

        // Inform user they were signed-out if they were
        boolean displayLoggedOutMessage = getIntent().getBooleanExtra(INTENT_KEY_DISPLAY_SIGNED_OUT_MESSAGE, false);
        // Shown after the listeners are built, on top of the sign-in form.
        if(displayLoggedOutMessage) {
            DialogUtils.showError(this, null, R.string.signin_unauthenticated_message);
        }
    }


    @Override
    protected void onStart() {
        super.onStart();

        // Track that this activity was started using Google Analytic's
        Tracker googleAnalyticsTracker = ((PbApplication) getApplication()).getGaTracker();
        googleAnalyticsTracker.setScreenName(SigninActivity.class.getName());
        googleAnalyticsTracker.send(new HitBuilders.AppViewBuilder().build());

        // Track that this activity was started using Quantcast
        User loggedInUser = ((PbApplication) this.getApplication()).getSignedInUser();
        // A user id is passed only when the application already holds a signed-in user; otherwise
        // null is sent.
        QuantcastClient.activityStart(this.getApplicationContext(), "YOUR_QUANTCAST_API_KEY", loggedInUser != null ? loggedInUser.getId() : null, null);

        Appboy.getInstance(this).openSession(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismissed on stop so the dialog does not outlive the visible activity; a response that
        // arrives later still runs its listener.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }

        // Track that this activity was stopped using Quantcast
        QuantcastClient.activityStop();

        // Closes the Appboy session that onStart opened.
        Appboy.getInstance(this).closeSession(this);

    }

    @Override
    public void openWebView(String url) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(logger.isDebugEnabled())
            logger.debug("onActivityResult Result Code is - " + resultCode);
        // Forwarding the result lets LoginManager deliver the Facebook outcome to the callback
        // registered in onCreate.
        callbackManager.onActivityResult(requestCode, resultCode, data);

    }


    /**
     * Also called from the password field's Done action. The username is trimmed but the password
     * is not, so spaces inside a password are sent as typed.
     */
    public void onSignInClicked(View v) {
        String username = usernameField.getText().toString().trim();
        String password = passwordField.getText().toString();

        // If either field is empty, an error is shown and no request is made.
        if(username.equals("") || password.equals("")) {
            DialogUtils.showError(this,
                    R.string.alert_missing_input_title,
                    R.string.signin_missing_input_message);
            return;
        }

        // hide keyboard
        InputMethodManager imm = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The username field's window token is used to hide the keyboard for the whole window.
        imm.hideSoftInputFromWindow(usernameField.getWindowToken(), 0);

        // Reset here so a password login after an earlier Facebook attempt records the password
        // success event.
        isFacebookLogin = false;
        loadingDialog = ProgressDialog.show(this, null, getString(R.string.signin_loading_message), true);
        // The result arrives in signinApiResponseListener through its handler wrapper, where the
        // spinner opened just above is dismissed on failure.
        PbAuthService.login(this, username, password, signinApiResponseListenerHandler);

    }

    /**
     * Opens the forgot-password URL held in the string resources in an external viewer.
     */
    public void onForgotPasswordClicked(View v) {
        // open web browser to forgot password page
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(getString(R.string.signin_forgot_login_url)));
        startActivity(i);
    }

    /**
     * Copies settings from the old default SharedPreferences into UploadSettings: the auto-backup
     * flag, the backup cutoff, the location-stripping choice and the default album. If an album
     * path exists, the work finishes inside an async album-fetch callback; otherwise it finishes
     * right away. Every completion path clears the migration flag and calls redirectToHome.
     */
    private void migrateUpgradedUserSettings() {
        SharedPreferences oldSharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        UploadSettings uploadSettings = UploadSettings.getInstance(getApplicationContext());
        boolean oldAutoBackupEnabled = oldSharedPrefs.getBoolean("auto_upload_photos", false);
        if(oldAutoBackupEnabled && logger.isDebugEnabled()) {
            logger.debug("Autobackup was enabled on old version of app");
        }

        // time (in seconds) up to which the old app had backed up
        long oldAutoBackupedToSeconds = oldSharedPrefs.getLong("auto_upload_activation_ts", -1L);
        if(oldAutoBackupedToSeconds != -1L) {
            if(logger.isDebugEnabled()) {
                // The stored value is in seconds and Date takes milliseconds, so it is multiplied
                // by 1000: 1500 seconds becomes 1,500,000 ms.
                logger.debug("Autobacked up to : " + new SimpleDateFormat("MM/dd/yyyy hh:mm:ss").format(new Date(oldAutoBackupedToSeconds * 1000)));
            }
            AutoBackupService.migrateAutoUploadCutoffFromOldApp(this, oldAutoBackupedToSeconds);
        }

        // The default is true, so only an explicit false stored by the old app turns on location
        // stripping.
        boolean oldExifLocationKeep = oldSharedPrefs.getBoolean("geo_tagging", true);
        if(!oldExifLocationKeep) {
            // if false, then user wanted to strip location data
            if(logger.isDebugEnabled()) {
                logger.debug("Old app had setting to strip location exif data");
            }
            uploadSettings.setStripLocationData(true);

        }

        // get default upload folder with path
        // look up folder, if exists, use it
        final String oldDefaultUploadAlbumPath = oldSharedPrefs.getString("default_album", "");


        // An empty path or a bare "/" is treated as having no default album, and the code skips
        // straight to the no-album branch.
        if (!oldDefaultUploadAlbumPath.equals("") && !oldDefaultUploadAlbumPath.equals("/")) {
            if (logger.isDebugEnabled()) {
                logger.debug("User has a default upload album path : " + oldDefaultUploadAlbumPath);
            }

            // callback that looks up the album matching the old path
            fetchAlbumsApiResponseListener = new ApiResponseListener<List<Album>>() {

                @Override
                public void onApiResponse(ApiResponse<List<Album>> response) {
                    if (response.success()) {
                        int i = 0;
                        String[] albumsInPath;
                        // A leading slash is removed so the split does not produce an empty first
                        // segment: "/Trips/Beach" becomes ["Trips", "Beach"], while splitting it
                        // as is would give ["", "Trips", "Beach"].
                        if(oldDefaultUploadAlbumPath.startsWith("/")) {
                            // b/c root element of path should be ""
                            albumsInPath = oldDefaultUploadAlbumPath.substring(1).split("/");
                        } else {
                            albumsInPath = oldDefaultUploadAlbumPath.split("/");
                        }
                        Long albumId = null;
                        // lets go through tree of albums to find matching one
                        List<Album> albumsTreed = response.getData();

                        // i counts the path segments matched so far. Each album, in list order,
                        // whose name equals the next segment advances i, and when i reaches the
                        // segment count that album's id is taken. With albums [Trips, Beach, Home]
                        // and the path Trips/Beach, Trips makes i 1 and Beach makes i 2, so
                        // Beach's id is used. The result depends on the order of the tree list.
                        for (Album album : albumsTreed) {
                            // Albums with a null name are skipped without advancing the match.
                            if(album.getName() != null && album.getName().equals(albumsInPath[i])) {
                                i++;
                                if(i == albumsInPath.length) {
                                    // this is the album with path, grab its id
                                    albumId = album.getId();
                                    break;
                                }
                            }
                        }

                        // if album id was fetched, save it to settings
                        if(albumId != null) {

                            // When a match is found, it becomes the upload folder and
                            // keep-photos-organized is turned off so uploads go to that folder.
                            uploadSettings.setUploadFolderId(albumId, getApplicationContext());
                            uploadSettings.setKeepPhotosOrganized(false, getApplicationContext());
                        } else {
                            // couldn't find old album path with parents, organize the photos
                            uploadSettings.setKeepPhotosOrganized(true, getApplicationContext());
                        }

                        // Auto-backup is only ever turned on here, never off, and only if the old
                        // app had it enabled.
                        if(oldAutoBackupEnabled) {
                            uploadSettings.setAutoBackup(true, getApplicationContext());
                        }

                        // Clearing the flag means later sign-ins skip migration and go straight
                        // home.
                        PbAppSharedPrefs.getInstance(getApplicationContext()).setSharedPrefsFirstRunMigrateUpgraded(false);

                        // go to home activity
                        redirectToHome();
                    } else {
                        // something error'ed in api, set to keep photos organized and go home
                        uploadSettings.setKeepPhotosOrganized(true, getApplicationContext());
                        // Even when the album fetch fails, the flag is cleared below, so the
                        // migration is not tried again; photos fall back to being organized.
                        if (oldAutoBackupEnabled) {
                            uploadSettings.setAutoBackup(true, getApplicationContext());
                        }
                        PbAppSharedPrefs.getInstance(getApplicationContext()).setSharedPrefsFirstRunMigrateUpgraded(false);

                        // go to home activity
                        redirectToHome();
                    }
                }

                @Override
                public ApiExpiredCacheStrategy getApiExpiredCacheStrategy() {
                    // This fetch uses the RETURN_EXPIRED_ENTRY_ONLY strategy.
                    return ApiExpiredCacheStrategy.RETURN_EXPIRED_ENTRY_ONLY;
                }
            };

            fetchAlbumsUIApiResponseListener = new UIHandlerApiResponseListener<List<Album>>(this, fetchAlbumsApiResponseListener);

            // first get albums with their stats and subalbums
            User user = ((PbApplication)getApplication()).getSignedInUser();
            // Albums for the application's signed-in user are fetched as a tree list sorted by
            // title, and the callback above finishes the migration.
            PbAlbumService.fetchUserAlbumsWithStatsLinksTreeList(getApplicationContext(),
                    new ClientUserIdentifier(user.getId()),
                    new AlbumTitleAscendingComparator(),
                    fetchAlbumsUIApiResponseListener);
        } else {
            // if user had autobackup, we'll need to set it
            if(oldAutoBackupEnabled) {
                // With no album path to look up, auto-backup is restored at once.
                UploadSettings.getInstance(getApplicationContext()).setAutoBackup(true, getApplicationContext());
            }

            if(logger.isDebugEnabled()) {
                logger.debug("All existing data migrated successfully");
            }

            // indicate user stuff should have been migrated
            PbAppSharedPrefs.getInstance(getApplicationContext()).setSharedPrefsFirstRunMigrateUpgraded(false);

            // go to home activity
            redirectToHome();
        }
    }


    /**
     * Dismisses the spinner and starts the next screen. A first sign-in goes to the backup prompt
     * and clears the first-sign-in flag; any later sign-in goes to the root activity with a
     * came-from extra and any pending deep link. Both branches finish this activity.
     */
    private void redirectToHome() {
        if(loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        // go to main home activity
        if (settings == null)
            settings = SettingsPrefs.getInstance(getApplicationContext());

        if (settings.getFirstSignin()) {
            Bundle bnd = new Bundle();
            Intent intent = new Intent(this, PbFragmentActivityWithAd.class);
            // The fragment is chosen by the enum constant's ordinal, so the value depends on the
            // order of the constants in PbNonRootFragmentsWithAds.
            bnd.putInt("PbFragmentActivityWithAd.fragment_to_display", PbFragmentActivityWithAd.PbNonRootFragmentsWithAds.BackUpPromptFragment.ordinal());
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtras(bnd);
            // Cleared before the activity starts, so a later sign-in takes the root-activity
            // branch instead.
            settings.setFirstSignin(false);
            startActivity(intent);
            finish(); // So user doesn't end up at this activity when they tap Back
        } else {
            Intent intent = new Intent(getApplicationContext(), PbRootLevelFragmentActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            intent.putExtra("KEY_INTENT_CAME_FROM", SigninActivity.class.getName());

            // Get the deep link destination from the application object, if it's available
            PbApplication application = (PbApplication)getApplication();
            DeepLink deepLink = application.getDeepLink();
            // A deep link is passed on only when it has a destination, and it is cleared from the
            // application afterwards so it is used only once.
            if(deepLink != null && deepLink.getDestination() != null) {
                intent.putExtra("deep_link", deepLink.getUri().toString());
                application.setDeepLink(null);
            }

            startActivity(intent);
            finish(); // So user doesn't end up at this activity when they tap Back
        }
    }


    @Override
    public void onClick(View view) {
        // Only the Facebook button is handled here; the result comes back through onActivityResult
        // to the registered callback.
        switch (view.getId()) {
            case R.id.signin_facebook_button:
                LoginManager.getInstance().logInWithReadPermissions(this, facebookPermissions);
                break;
            default:
                break;
        }
    }
}
