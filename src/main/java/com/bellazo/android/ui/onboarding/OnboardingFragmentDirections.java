/*
 * Lists the navigation actions available from the onboarding screen. There is one action to the
 * main screen, defined for this destination, and two argument-free global actions from
 * NavLoginDirections, leading to the landing and migration screens.
 */
package com.bellazo.android.ui.onboarding;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.bellazo.android.NavLoginDirections;
import com.bellazo.android.R;

@SuppressWarnings("unused")
public class OnboardingFragmentDirections {
  private OnboardingFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionOnboardingFragmentToMainFragment() {
    return new ActionOnlyNavDirections(R.id.action_onboardingFragment_to_mainFragment);
  }

  @NonNull
  public static NavDirections actionGlobalLandingFragment() {
    return NavLoginDirections.actionGlobalLandingFragment();
  }

  @NonNull
  public static NavDirections actionGlobalMigrationFragment() {
    return NavLoginDirections.actionGlobalMigrationFragment();
  }
}
