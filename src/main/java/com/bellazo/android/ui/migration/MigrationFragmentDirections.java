/*
 * Factory methods for the navigation actions available from the migration screen. The two local
 * actions carry no arguments and wrap only an action id. The two global actions delegate to the
 * login graph's directions and return whatever that class builds.
 */
package com.bellazo.android.ui.migration;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.bellazo.android.NavLoginDirections;
import com.bellazo.android.R;

public class MigrationFragmentDirections {
  private MigrationFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionMigrationFragmentToMainFragment() {
    return new ActionOnlyNavDirections(R.id.action_migrationFragment_to_mainFragment);
  }

  @NonNull
  public static NavDirections actionMigrationFragmentToOnboardingFragment() {
    return new ActionOnlyNavDirections(R.id.action_migrationFragment_to_onboardingFragment);
  }

  @NonNull
  public static NavDirections actionGlobalMigrationFragment() {
    return NavLoginDirections.actionGlobalMigrationFragment();
  }

  @NonNull
  public static NavDirections actionGlobalLandingFragment() {
    return NavLoginDirections.actionGlobalLandingFragment();
  }
}
