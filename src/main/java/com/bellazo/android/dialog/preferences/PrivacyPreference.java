/*
 * Shows a privacy settings entry that opens PrivacySettingsActivity on click and is enabled only
 * while a user is signed in. The enabled state is set once at construction and then updated
 * through authorization-change callbacks, registered on bind and removed before the row is
 * discarded.
 */
package com.bellazo.android.dialog.preferences;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;

import com.bellazo.android.PbApp;
import com.bellazo.android.activity.PrivacySettingsActivity;
import com.bellazo.android.utils.AuthorizationEvent;

public class PrivacyPreference extends Preference implements PbApp.OnAuthorizationChangeListener {
    @SuppressWarnings("unused")
    private static final String TAG = PrivacyPreference.class.getSimpleName();

    public PrivacyPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public PrivacyPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PrivacyPreference(Context context) {
        super(context);
        init();
    }

    @Override
    public void onAuthorizationChange(AuthorizationEvent event) {
        this.setEnabled(PbApp.getInstance().isAuthenticated());
    }

    @Override
    protected void onClick() {
        PrivacySettingsActivity.startActivity(this.getContext());
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        // Removing before adding keeps repeated binds from registering this row more than once.
        PbApp.getInstance().removeAuthorizationChangeListener(this);
        PbApp.getInstance().addAuthorizationChangeListener(this);
    }

    @Override
    protected void onPrepareForRemoval() {
        super.onPrepareForRemoval();
        PbApp.getInstance().removeAuthorizationChangeListener(this);
    }

    private void init() {
        this.setEnabled(PbApp.getInstance().isAuthenticated());
    }
}
