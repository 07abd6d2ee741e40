/*
 * Supplies the argument-free navigation action from the plans screen to the legal screen, looked
 * up by its generated resource id.
 */
package com.bellazo.android.ui.plans;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.bellazo.android.R;

public class PlansFragmentDirections {
  private PlansFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionPlansFragmentToLegalFragment() {
    return new ActionOnlyNavDirections(R.id.action_plansFragment_to_legalFragment);
  }
}
