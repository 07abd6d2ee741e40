/*
 * Reports app usage and error events to Firebase Analytics. Each public method builds an
 * AnalyticsEvent through createEvent, fills in the fields that event needs and passes it to
 * logEvent, which copies the non-null fields into a Bundle and logs it under the event type's
 * string name. Device UUID, session id and user id are provider state, set through the setters and
 * copied into every event. If no user id has been set, it is looked up from the app preferences
 * when an event is created, so setUserId or a login should come first for a specific id to be
 * reported.
 */
package com.bellazo.android.service;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.bellazo.android.app.App;
import com.bellazo.android.repository.GraphqlOperation;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;


public class AnalyticsProvider {

    /**
     * Copied into each event as session_id; while it is null the key is left out of the bundle.
     */
    private String sessionId;
    /**
     * Copied into each event as device_uuid by createEvent; logEvent does not refresh it.
     */
    private String deviceUUID;
    /**
     * Set through setUserId, by loginSuccess, or lazily by resolveUserId; while it is non-null the
     * preferences are not consulted.
     */
    private String userId;
    private final FirebaseAnalytics firebaseAnalytics;

    /**
     * FirebaseAnalytics.getInstance returns the app-wide analytics client, so every provider logs
     * through the same one.
     */
    public AnalyticsProvider(Context context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    public void setDeviceUUID(String deviceUUID) {
        this.deviceUUID = deviceUUID;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Overwrites the event's user and session ids with the provider's current values before
     * building the bundle. The event name is the type's toString(), so SESSION_START is logged as
     * session_start.
     */
    private void logEvent(AnalyticsEvent event) {
        event.userId = userId;
        event.sessionId = sessionId;
        String name = event.type.toString();
        // Only fields that are set end up in the bundle.
        Bundle bundle = new Bundle();
        if (event.deviceUuid != null) {
            bundle.putString("device_uuid", event.deviceUuid);
        }
        if (event.sessionId != null) {
            bundle.putString("session_id", event.sessionId);
        }
        if (event.operation != null) {
            bundle.putString("operation", event.operation);
        }
        if (event.userId != null) {
            bundle.putString("user_id", event.userId);
        }
        if (event.username != null) {
            bundle.putString("username", event.username);
        }
        if (event.productId != null) {
            bundle.putString("product_id", event.productId);
        }
        if (event.deviceType != null) {
            bundle.putString("device_type", event.deviceType);
        }
        if (event.operatingSystem != null) {
            bundle.putString("operating_system", event.operatingSystem);
        }
        if (event.openType != null) {
            bundle.putString("open_type", event.openType);
        }
        if (event.searchTerm != null) {
            bundle.putString("searchTerm", event.searchTerm);
        }
        if (event.timestamp != null) {
            bundle.putString("timestamp", event.timestamp);
        }
        // Flags and counts are written through the event's putFlag and putCount helpers, which get
        // the bundle, the key and the value, instead of the null checks used for the string
        // fields.
        event.putFlag(bundle, "pre-suggested ", event.preSuggested);
        event.putFlag(bundle, "logged_in", event.loggedIn);
        if (event.errorMessage != null) {
            bundle.putString("error_message", event.errorMessage);
        }
        event.putCount(bundle, "requested", null);
        event.putCount(bundle, "uploaded", event.uploaded);
        event.putCount(bundle, "failed", event.failed);
        event.putFlag(bundle, "flag", event.flag);
        firebaseAnalytics.logEvent(name, bundle);
    }

    private AnalyticsEvent createEvent(EventType type) {
        // Resolving first means the user id copied below already includes any stored username.
        resolveUserId();
        AnalyticsEvent event = new AnalyticsEvent(type);
        event.deviceUuid = deviceUUID;
        event.sessionId = sessionId;
        event.userId = userId;
        return event;
    }

    /**
     * Tries getUsername, then getLoginUsername. Example: with no saved username and a saved login
     * username, that login name becomes the user id. If both are null, userId stays null, events
     * carry no user_id, and the lookup repeats on the next event.
     */
    private void resolveUserId() {
        if (userId != null) {
            return;
        }
        userId = App.serviceLocator.getAppPreferences().getUsername();
        if (userId == null) {
            userId = App.serviceLocator.getAppPreferences().getLoginUsername();
        }
    }

    /**
     * Screen-view events like this one carry only the shared device, session and user ids.
     */
    public void cameraNavView() {
        logEvent(createEvent(EventType.CAMERA_VIEW));
    }

    public void signUpNavView() {
        logEvent(createEvent(EventType.SIGN_UP_VIEW));
    }

    public void loginNavView() {
        logEvent(createEvent(EventType.LOGIN_VIEW));
    }

    public void autoBackupSettingsNavView() {
        logEvent(createEvent(EventType.AUTOBACKUP_SETTINGS_VIEW));
    }

    public void menuNavView() {
        logEvent(createEvent(EventType.MENU_VIEW));
    }

    public void uploadNavView() {
        logEvent(createEvent(EventType.UPLOAD_VIEW));
    }

    public void backupNavView() {
        logEvent(createEvent(EventType.BACKUP_VIEW));
    }

    public void libraryNavView() {
        logEvent(createEvent(EventType.LIBRARY_VIEW));
    }

    public void profileSettingsNavView() {
        logEvent(createEvent(EventType.PROFILE_SETTINGS_VIEW));
    }

    public void uploadSettingsNavView() {
        logEvent(createEvent(EventType.UPLOAD_SETTINGS_VIEW));
    }

    public void upgradePlansNavView() {
        logEvent(createEvent(EventType.UPGRADE_PLANS_VIEW));
    }

    public void upgradePlanViewAction(String planName) {
        AnalyticsEvent event = createEvent(EventType.UPGRADE_PLAN_VIEW_ACTION);
        // The plan name is reported in the product_id parameter.
        event.productId = planName;
        logEvent(event);
    }

    public void helpNavView() {
        logEvent(createEvent(EventType.HELP_VIEW));
    }

    public void legalPrivacyNavView() {
        logEvent(createEvent(EventType.LEGAL_PRIVACY_VIEW));
    }

    /**
     * Adds device, OS, local time and the open type. With Build.VERSION.RELEASE "13" and SDK_INT
     * 33 the OS field reads "13(API 33)". The Z pattern appends the zone offset, such as +0100,
     * and a fresh SimpleDateFormat per call avoids sharing one, since that class is not
     * thread-safe.
     */
    public void sessionStart(String openType) {
        AnalyticsEvent event = createEvent(EventType.SESSION_START);
        event.deviceType = Build.MANUFACTURER + " " + Build.MODEL;
        event.operatingSystem = Build.VERSION.RELEASE + "(API " + Build.VERSION.SDK_INT + ")";
        Date now = new Date();
        event.timestamp = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault()).format(now);
        event.openType = openType;
        logEvent(event);
    }

    /**
     * Carries the same device, OS and timestamp fields as sessionStart, but no open_type.
     */
    public void sessionEnd() {
        AnalyticsEvent event = createEvent(EventType.SESSION_END);
        event.deviceType = Build.MANUFACTURER + " " + Build.MODEL;
        event.operatingSystem = Build.VERSION.RELEASE + "(API "  + Build.VERSION.SDK_INT + ")";
        Date now = new Date();
        event.timestamp = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault()).format(now);
        logEvent(event);
    }

    public void textSearch(String searchTerm) {
        AnalyticsEvent event = createEvent(EventType.TEXT_SEARCH);
        event.searchTerm = searchTerm;
        // The two text search events are the only ones here that set preSuggested, and both set it
        // to false.
        event.preSuggested = false;
        logEvent(event);
    }

    public void textSearchResults(String searchTerm) {
        AnalyticsEvent event = createEvent(EventType.TEXT_SEARCH_RESULTS);
        event.searchTerm = searchTerm;
        event.preSuggested = false;
        logEvent(event);
    }

    public void loginSuccess(String username) {
        // Setting the id first lets resolveUserId skip the preferences, so this and all later
        // events report this username as user_id.
        setUserId(username);
        logEvent(createEvent(EventType.LOGIN_SUCCESS));
    }

    public void loginFailure(String username, String errorMessage) {
        AnalyticsEvent event = createEvent(EventType.LOGIN_FAILURE);
        // The attempted name goes under the separate username key; user_id still comes from
        // provider state.
        event.username = username;
        event.errorMessage = errorMessage;
        logEvent(event);
    }

    public void createdAccount(String username) {
        logEvent(createEvent(EventType.CREATED_ACCOUNT));
    }

    public void autobackupStarting(String folderPath) {
        AnalyticsEvent event = createEvent(EventType.AUTOBACKUP_JOB_STARTING);
        event.username = folderPath;
        logEvent(event);
    }

    public void autobackupEnding(int uploadSuccess, int uploadFail) {
        AnalyticsEvent event = createEvent(EventType.AUTOBACKUP_JOB_ENDING);
        // Success and failure counts go to the uploaded and failed parameters.
        event.uploaded = uploadSuccess;
        event.failed = uploadFail;
        logEvent(event);
    }

    public void autobackupAborted(String cause) {
        AnalyticsEvent event = createEvent(EventType.AUTOBACKUP_JOB_ENDING);
        event.errorMessage = cause;
        logEvent(event);
    }

    public void autobackupStopRequested(boolean requestedOnBattDeactivation) {
        AnalyticsEvent event = createEvent(EventType.AUTOBACKUP_JOB_STOP_REQUESTED);
        // The boolean is reported under the flag key.
        event.flag = requestedOnBattDeactivation;
        logEvent(event);
    }

    public void autobackupUploadStarted() {
        logEvent(createEvent(EventType.AUTOBACKUP_UPLOAD_STARTED));
    }

    public void autobackupUploadEnded() {
        logEvent(createEvent(EventType.AUTOBACKUP_UPLOAD_ENDED));
    }

    public void autobackupUploadFailed(String cause) {
        AnalyticsEvent event = createEvent(EventType.AUTOBACKUP_UPLOAD_FAILED);
        event.errorMessage = cause;
        logEvent(event);
    }

    public void manualUploadStarted(int numFiles) {
        logEvent(createEvent(EventType.MANUAL_UPLOAD_STARTED));
    }

    public void manualUploadEnded() {
        logEvent(createEvent(EventType.MANUAL_UPLOAD_ENDED));
    }

    public void manualUploadFailed(String cause) {
        AnalyticsEvent event = createEvent(EventType.MANUAL_UPLOAD_FAILED);
        event.errorMessage = cause;
        logEvent(event);
    }

    public void signupSuccess(String username) {
        AnalyticsEvent event = createEvent(EventType.SIGNUP_SUCCESS);
        event.username = username;
        logEvent(event);
    }

    public void signupFailure(String username, String error) {
        AnalyticsEvent event = createEvent(EventType.SIGNUP_FAILURE);
        event.username = username;
        event.errorMessage = error;
        logEvent(event);
    }

    public void updateTokenFailed(String cause) {
        AnalyticsEvent event = createEvent(EventType.UPDATE_TOKEN_FAILED);
        event.errorMessage = cause;
        logEvent(event);
    }

    public void operationFailed(GraphqlOperation operation, String cause) {
        AnalyticsEvent event = createEvent(EventType.OPERATION_FAILED);
        event.operation = operation.name();
        // Null and empty causes both become the placeholder, so these events always carry
        // error_message; the null check must come first because isEmpty on null would throw.
        cause = cause == null ? "<No message specified.>" : cause;
        cause =  cause.isEmpty() ? "<No message specified.>" : cause;
        event.errorMessage = cause;
        logEvent(event);
    }

    /**
     * Same as the overload above, for callers that hold only the operation's name.
     */
    public void operationFailed(String operationName, String cause) {
        AnalyticsEvent event = createEvent(EventType.OPERATION_FAILED);
        event.operation = operationName;
        cause = cause == null ? "<No message specified.>" : cause;
        cause =  cause.isEmpty() ? "<No message specified.>" : cause;
        event.errorMessage = cause;
        logEvent(event);
    }
}
