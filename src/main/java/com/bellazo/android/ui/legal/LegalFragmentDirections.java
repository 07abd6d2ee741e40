/*
 * Supplies the two argument-free navigation actions from the legal screen to the privacy and terms
 * screens, each one wrapping its action id in an ActionOnlyNavDirections.
 */
package com.bellazo.android.ui.legal;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.bellazo.android.R;

public class LegalFragmentDirections {
  private LegalFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionLegalFragmentToPrivacyFragment() {
    return new ActionOnlyNavDirections(R.id.action_legalFragment_to_privacyFragment);
  }

  @NonNull
  public static NavDirections actionLegalFragmentToTermsFragment() {
    return new ActionOnlyNavDirections(R.id.action_legalFragment_to_termsFragment);
  }
}
