/*
 * Static factories for the login graph's global actions to the landing and migration screens, each
 * delegating to NavLoginDirections.
 */
package com.bellazo.android.ui.terms;

import androidx.navigation.NavDirections;

import com.bellazo.android.NavLoginDirections;

public class TermsFragmentDirections {
  private TermsFragmentDirections() {
  }

  public static NavDirections actionGlobalLandingFragment() {
    return NavLoginDirections.actionGlobalLandingFragment();
  }

  public static NavDirections actionGlobalMigrationFragment() {
    return NavLoginDirections.actionGlobalMigrationFragment();
  }
}
