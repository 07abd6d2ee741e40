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

import l.f.a.h0.e;

/**
 * Builds analytics events and sends them to Firebase Analytics. The device, session and user
 * values held here are copied onto every event, so set them before logging; until then events go
 * out without those keys.
 */
public class AnalyticsProvider {

    private String sessionId;
    private String deviceUUID;
    private String userId;
    private final FirebaseAnalytics firebaseAnalytics;

    /**
     * getInstance returns the app-wide Firebase Analytics object, so every provider logs through
     * the same instance.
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
     * Turns an event into a Bundle and logs it under the event's type name. A field left null is
     * simply left out of the bundle, so callers only fill the fields their event needs.
     */
    private void logEvent(e event) {
        // User and session are read again at send time, so a setUserId or setSessionId between
        // creating and logging an event wins. The device UUID keeps the value copied at creation.
        event.d = userId;
        event.c = sessionId;
        String name = event.a.toString();
        // Only fields that are set end up in the bundle.
        Bundle bundle = new Bundle();
        if (event.b != null) {
            bundle.putString("device_uuid", event.b);
        }
        if (event.c != null) {
            bundle.putString("session_id", event.c);
        }
        if (event.n != null) {
            bundle.putString("operation", event.n);
        }
        if (event.d != null) {
            bundle.putString("user_id", event.d);
        }
        if (event.e != null) {
            bundle.putString("username", event.e);
        }
        if (event.f != null) {
            bundle.putString("product_id", event.f);
        }
        if (event.g != null) {
            bundle.putString("device_type", event.g);
        }
        if (event.h != null) {
            bundle.putString("operating_system", event.h);
        }
        if (event.i != null) {
            bundle.putString("open_type", event.i);
        }
        if (event.j != null) {
            bundle.putString("searchTerm", event.j);
        }
        if (event.k != null) {
            bundle.putString("timestamp", event.k);
        }
        event.a(bundle, "pre-suggested ", event.l);
        event.a(bundle, "logged_in", event.m);
        if (event.o != null) {
            bundle.putString("error_message", event.o);
        }
        event.b(bundle, "requested", null);
        event.b(bundle, "uploaded", event.p);
        event.b(bundle, "failed", event.q);
        event.a(bundle, "flag", event.r);
        firebaseAnalytics.logEvent(name, bundle);
    }

    /**
     * Every event starts from the current device, session and user values. The user lookup runs
     * first so that a user known only from preferences is attached.
     */
    private e createEvent(EventType type) {
        resolveUserId();
        e event = new e(type);
        event.b = deviceUUID;
        event.c = sessionId;
        event.d = userId;
        return event;
    }

    /**
     * Reads preferences only while userId is null. Once a value is found it is kept, so later
     * preference changes are ignored until setUserId sets a new value or null. The stored username
     * is preferred over the login username. If both are null the user stays unset and the next
     * event tries again.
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
        e event = createEvent(EventType.UPGRADE_PLAN_VIEW_ACTION);
        event.f = planName;
        logEvent(event);
    }

    public void helpNavView() {
        logEvent(createEvent(EventType.HELP_VIEW));
    }

    public void legalPrivacyNavView() {
        logEvent(createEvent(EventType.LEGAL_PRIVACY_VIEW));
    }

    /**
     * Also records the device model, OS version, a local timestamp and how the session was opened.
     */
    public void sessionStart(String openType) {
        e event = createEvent(EventType.SESSION_START);
        event.g = Build.MANUFACTURER + " " + Build.MODEL;
        // Gives e.g. "13(API 33)": the release string, no space, then the SDK level.
        event.h = Build.VERSION.RELEASE + "(API " + Build.VERSION.SDK_INT + ")";
        Date now = new Date();
        // Pattern Z writes the zone offset without a colon, e.g. +0530, in the device's zone. A
        // new formatter per call means no SimpleDateFormat instance is shared between threads.
        event.k = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault()).format(now);
        event.i = openType;
        logEvent(event);
    }

    public void sessionEnd() {
        e event = createEvent(EventType.SESSION_END);
        event.g = Build.MANUFACTURER + " " + Build.MODEL;
        event.h = Build.VERSION.RELEASE + "(API "  + Build.VERSION.SDK_INT + ")";
        Date now = new Date();
        event.k = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault()).format(now);
        logEvent(event);
    }

    public void textSearch(String searchTerm) {
        e event = createEvent(EventType.TEXT_SEARCH);
        event.j = searchTerm;
        event.l = false;
        logEvent(event);
    }

    public void textSearchResults(String searchTerm) {
        e event = createEvent(EventType.TEXT_SEARCH_RESULTS);
        event.j = searchTerm;
        event.l = false;
        logEvent(event);
    }

    /**
     * The user is set before the event is created, so the event carries the new user and no
     * preference lookup happens.
     */
    public void loginSuccess(String username) {
        setUserId(username);
        logEvent(createEvent(EventType.LOGIN_SUCCESS));
    }

    /**
     * The attempted username goes in its own field, apart from the user id, which may still be the
     * previous user or unset.
     */
    public void loginFailure(String username, String errorMessage) {
        e event = createEvent(EventType.LOGIN_FAILURE);
        event.e = username;
        event.o = errorMessage;
        logEvent(event);
    }

    public void createdAccount(String username) {
        logEvent(createEvent(EventType.CREATED_ACCOUNT));
    }

    public void autobackupStarting(String folderPath) {
        e event = createEvent(EventType.AUTOBACKUP_JOB_STARTING);
        event.e = folderPath;
        logEvent(event);
    }

    public void autobackupEnding(int uploadSuccess, int uploadFail) {
        e event = createEvent(EventType.AUTOBACKUP_JOB_ENDING);
        event.p = uploadSuccess;
        event.q = uploadFail;
        logEvent(event);
    }

    public void autobackupAborted(String cause) {
        e event = createEvent(EventType.AUTOBACKUP_JOB_ENDING);
        event.o = cause;
        logEvent(event);
    }

    public void autobackupStopRequested(boolean requestedOnBattDeactivation) {
        e event = createEvent(EventType.AUTOBACKUP_JOB_STOP_REQUESTED);
        event.r = requestedOnBattDeactivation;
        logEvent(event);
    }

    public void autobackupUploadStarted() {
        logEvent(createEvent(EventType.AUTOBACKUP_UPLOAD_STARTED));
    }

    public void autobackupUploadEnded() {
        logEvent(createEvent(EventType.AUTOBACKUP_UPLOAD_ENDED));
    }

    public void autobackupUploadFailed(String cause) {
        e event = createEvent(EventType.AUTOBACKUP_UPLOAD_FAILED);
        event.o = cause;
        logEvent(event);
    }

    public void manualUploadStarted(int numFiles) {
        logEvent(createEvent(EventType.MANUAL_UPLOAD_STARTED));
    }

    public void manualUploadEnded() {
        logEvent(createEvent(EventType.MANUAL_UPLOAD_ENDED));
    }

    public void manualUploadFailed(String cause) {
        e event = createEvent(EventType.MANUAL_UPLOAD_FAILED);
        event.o = cause;
        logEvent(event);
    }

    public void signupSuccess(String username) {
        e event = createEvent(EventType.SIGNUP_SUCCESS);
        event.e = username;
        logEvent(event);
    }

    public void signupFailure(String username, String error) {
        e event = createEvent(EventType.SIGNUP_FAILURE);
        event.e = username;
        event.o = error;
        logEvent(event);
    }

    public void updateTokenFailed(String cause) {
        e event = createEvent(EventType.UPDATE_TOKEN_FAILED);
        event.o = cause;
        logEvent(event);
    }

    /**
     * Null and empty causes both become a placeholder, so an operation failure always has an
     * error_message. The operation is logged by its enum name(), so renaming a GraphqlOperation
     * constant changes the reported value.
     */
    public void operationFailed(GraphqlOperation operation, String cause) {
        e event = createEvent(EventType.OPERATION_FAILED);
        event.n = operation.name();
        cause = cause == null ? "<No message specified.>" : cause;
        cause =  cause.isEmpty() ? "<No message specified.>" : cause;
        event.o = cause;
        logEvent(event);
    }

    /**
     * Same as above, for operations given by name only.
     */
    public void operationFailed(String operationName, String cause) {
        e event = createEvent(EventType.OPERATION_FAILED);
        event.n = operationName;
        cause = cause == null ? "<No message specified.>" : cause;
        cause =  cause.isEmpty() ? "<No message specified.>" : cause;
        event.o = cause;
        logEvent(event);
    }
}
