/*
 * Provides static factories for the account screen's navigation actions. Each one wraps a single
 * nav graph action id in an ActionOnlyNavDirections that carries no arguments, and callers pass
 * the result to a NavController's navigate.
 */
package com.bellazo.android.ui.account;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.bellazo.android.R;

public class AccountFragmentDirections {
  /**
   * Private so the class serves only as a holder of static factories.
   */
  private AccountFragmentDirections() {
  }

  public static NavDirections actionAccountFragmentToAboutFragment() {
    // Each call builds a new object; navigate fails if the current destination has no such action.
    return new ActionOnlyNavDirections(R.id.action_accountFragment_to_aboutFragment);
  }

  public static NavDirections actionAccountFragmentToContactFragment() {
    return new ActionOnlyNavDirections(R.id.action_accountFragment_to_contactFragment);
  }

  public static NavDirections actionAccountFragmentToHelpFragment() {
    return new ActionOnlyNavDirections(R.id.action_accountFragment_to_helpFragment);
  }

  public static NavDirections actionAccountFragmentToLegalFragment() {
    return new ActionOnlyNavDirections(R.id.action_accountFragment_to_legalFragment);
  }

  public static NavDirections actionAccountFragmentToPlansFragment() {
    return new ActionOnlyNavDirections(R.id.action_accountFragment_to_plansFragment);
  }

  public static NavDirections actionAccountFragmentToUploadSettingsFragment() {
    return new ActionOnlyNavDirections(R.id.action_accountFragment_to_uploadSettingsFragment);
  }
}
