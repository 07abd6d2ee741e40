/*
 * Turns a preference row into a login or logout control that follows the app's authorization
 * state. onClick opens the Login activity when signed out; when signed in, it asks for
 * confirmation, clears the user, resets the "default_album" preference to "/" and disables
 * dependents. The row subscribes to authorization changes while bound and persists the
 * authenticated flag on each change. initialize must run before any click, because onClick reads
 * mPbApplication, which only initialize sets.
 */
package com.bellazo.android.dialog.preferences;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.bellazo.android.PbApp;
import com.bellazo.android.R;
import com.bellazo.android.activity.security.Login;
import com.bellazo.android.tracking.Track;
import com.bellazo.android.utils.AuthorizationEvent;

/**
 * Preference that implements a "Log Out" button when authenticated.
 *
 */
public class LoginPreference extends Preference implements PbApp.OnAuthorizationChangeListener {
    private static final String TAG = LoginPreference.class.getSimpleName();

    private PbApp mPbApplication;

    public LoginPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LoginPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoginPreference(Context context) {
        super(context);
    }

    @Override
    public boolean shouldDisableDependents() {
        // Dependents are disabled whenever no user is signed in, besides the base rule.
        return super.shouldDisableDependents() || !PbApp.getInstance().isAuthenticated();
    }

    @Override
    protected void onClick() {
        if (mPbApplication.isAuthenticated()) {
            String confirmation = getContext().getString(R.string.logout_confirm_text,
                    mPbApplication.getUsername());
            new AlertDialog.Builder(getContext())
                    .setCancelable(false)
                    .setMessage(confirmation)
                    .setPositiveButton(R.string.yes_button_text,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    mPbApplication.setUser(null);
                                    setTitle(R.string.preferences_login);
                                    // Set the default album to home
                                    setPreference("default_album", "/");
                                    Track.event("android_logout");
                                    PbApp.showToast(getContext(), R.string.logout_success_text);
                                    notifyChanged();
                                    // Passing true disables the dependent preferences now that the
                                    // user is logged out.
                                    notifyDependencyChange(true);
                                }
                            })
                    .setNegativeButton(R.string.no_button_text,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
        } else {
            // Start a login
            getContext().startActivity(
                    new Intent(getContext(), Login.class).putExtra("source_page", "/settings"));
        }
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        // Removing before adding keeps rebinding of the same row from stacking registrations.
        PbApp.getInstance().removeAuthorizationChangeListener(this);
        PbApp.getInstance().addAuthorizationChangeListener(this);
    }

    @Override
    protected void onPrepareForRemoval() {
        super.onPrepareForRemoval();
        PbApp.getInstance().removeAuthorizationChangeListener(this);
    }

    @Override
    public void onAuthorizationChange(AuthorizationEvent event) {
        Log.d(TAG, "Login preference being synced with authorization state: state="
                + PbApp.getInstance().isAuthenticated());
        // Persisting the flag lets the stored value follow the current authorization state.
        persistBoolean(PbApp.getInstance().isAuthenticated());
        notifyChanged();
        notifyDependencyChange(!PbApp.getInstance().isAuthenticated());
    }

    private void setPreference(String pref, String value) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(pref, value);
        editor.commit();
    }

    public void initialize(PbApp pbApplication) {
        mPbApplication = pbApplication;
        boolean authenticated = mPbApplication.isAuthenticated();
        if (authenticated) {
            String loggedInAs = getContext().getResources().getString(R.string.preferences_logged_in_as);
            loggedInAs += " " + mPbApplication.getUsername();
            // The title becomes the "logged in as" text followed by the username.
            setTitle(loggedInAs);
        } else {
            setTitle(R.string.preferences_login);
        }
        notifyDependencyChange(!authenticated);
    }
}
