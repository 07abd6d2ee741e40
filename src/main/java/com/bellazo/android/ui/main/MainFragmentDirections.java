/*
 * Exposes the login graph's global actions for the landing and migration destinations under this
 * screen's name, delegating to NavLoginDirections without adding arguments.
 */
package com.bellazo.android.ui.main;

import androidx.navigation.NavDirections;

import com.bellazo.android.NavLoginDirections;

public class MainFragmentDirections {
    private MainFragmentDirections() {
    }

    public static NavDirections actionGlobalLandingFragment() {
        return NavLoginDirections.actionGlobalLandingFragment();
    }

    public static NavDirections actionGlobalMigrationFragment() {
        return NavLoginDirections.actionGlobalMigrationFragment();
    }
}
