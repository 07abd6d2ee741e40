/*
 * Supplies two navigation actions that take no arguments; each factory wraps a resource action ID
 * in a new ActionOnlyNavDirections, whose argument Bundle is empty.
 */
package com.bellazo.android;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

public class NavLoginDirections {
  private NavLoginDirections() {
  }

  public static NavDirections actionGlobalLandingFragment() {
    return new ActionOnlyNavDirections(R.id.action_global_landingFragment);
  }

  public static NavDirections actionGlobalMigrationFragment() {
    return new ActionOnlyNavDirections(R.id.action_global_migrationFragment);
  }
}
