/*
 * Gives the privacy screen its two global navigation actions, each delegated to
 * NavLoginDirections; the private constructor keeps the class a static holder.
 */
package com.bellazo.android.ui.privacy;

import androidx.navigation.NavDirections;

import com.bellazo.android.NavLoginDirections;

public class PrivacyFragmentDirections {
  private PrivacyFragmentDirections() {
  }

  public static NavDirections actionGlobalLandingFragment() {
    return NavLoginDirections.actionGlobalLandingFragment();
  }

  public static NavDirections actionGlobalMigrationFragment() {
    return NavLoginDirections.actionGlobalMigrationFragment();
  }
}
