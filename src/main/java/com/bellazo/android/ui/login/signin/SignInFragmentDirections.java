/*
 * Static holder for the single navigation action from sign-in to forgot-password; the private
 * constructor prevents instances, and the action carries no arguments.
 */
package com.bellazo.android.ui.login.signin;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.bellazo.android.R;

public class SignInFragmentDirections {
  private SignInFragmentDirections() {
  }

  public static NavDirections actionSignInFragmentToForgotPasswordFragment(
      ) {
    return new ActionOnlyNavDirections(R.id.action_signInFragment_to_forgotPasswordFragment);
  }
}
