/*
 * Supplies the one navigation action from the forgot-password screen to the recovery-sent screen;
 * it carries no arguments and is found by its generated resource id.
 */
package com.bellazo.android.ui.passwordreset;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.bellazo.android.R;

public class ForgotPasswordFragmentDirections {
  private ForgotPasswordFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionForgotPasswordFragmentToRecoverySentFragment(
      ) {
    return new ActionOnlyNavDirections(R.id.action_forgotPasswordFragment_to_recoverySentFragment);
  }
}
