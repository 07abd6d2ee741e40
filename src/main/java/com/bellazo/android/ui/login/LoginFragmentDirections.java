/*
 * Creates NavDirections for every route out of the login screen. The action-only ones carry just
 * an action id and no arguments. The global ones delegate to NavLoginDirections, so they resolve
 * to the same destinations as the graph-wide actions.
 */
package com.bellazo.android.ui.login;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.bellazo.android.NavLoginDirections;
import com.bellazo.android.R;

public class LoginFragmentDirections {
    /**
     * Only static factories, so no instances are made.
     */
    private LoginFragmentDirections() {
    }

    public static NavDirections actionLoginFragmentToMainFragment() {
        return new ActionOnlyNavDirections(R.id.action_loginFragment_to_mainFragment);
    }

    public static NavDirections actionGlobalLandingFragment() {
        return NavLoginDirections.actionGlobalLandingFragment();
    }

    public static NavDirections actionGlobalMigrationFragment() {
        return NavLoginDirections.actionGlobalMigrationFragment();
    }

    public static NavDirections actionLoginFragmentToTermsFragment() {
        return new ActionOnlyNavDirections(R.id.action_loginFragment_to_termsFragment);
    }

    public static NavDirections actionLoginFragmentToPrivacyFragment() {
        return new ActionOnlyNavDirections(R.id.action_loginFragment_to_privacyFragment);
    }

    public static NavDirections actionLoginFragmentToOnboardingFragment() {
        return new ActionOnlyNavDirections(R.id.action_loginFragment_to_onboardingFragment);
    }
}
