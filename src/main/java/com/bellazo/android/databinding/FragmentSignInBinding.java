/*
 * Declares the sign-in layout's view handles (two input fields, their labels, four text or button
 * views and the loading overlay) and the slot for a SignInViewModel. Static factories inflate or
 * bind R.layout.fragment_sign_in through ViewDataBinding and return the concrete subclass. The
 * non-deprecated factories delegate with a null component.
 */
package com.bellazo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bellazo.android.R;
import com.bellazo.android.ui.login.signin.SignInViewModel;
import com.bellazo.android.ui.widgets.LoadingOverlay;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;


public abstract class FragmentSignInBinding extends ViewDataBinding {
  @NonNull
  public final Button continueButton;

  @NonNull
  public final TextView forgotPasswordButton;

  @NonNull
  public final TextView help;

  @NonNull
  public final LoadingOverlay loadingSpinner;

  @NonNull
  public final EditText passwordField;

  @NonNull
  public final TextView passwordLabel;

  @NonNull
  public final TextView terms;

  @NonNull
  public final EditText usernameField;

  @NonNull
  public final TextView usernameLabel;

  /**
   * Last view model given to the subclass's setViewModel; it is null until one is set, and
   * getViewModel reads it.
   */
  public SignInViewModel mViewModel;

  /**
   * The subclass supplies the nine views from fixed slots of its mapped array; _localFieldCount
   * sizes the observer slots.
   */
  public FragmentSignInBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button continueButton, TextView forgotPasswordButton, TextView help,
      LoadingOverlay loadingSpinner, EditText passwordField, TextView passwordLabel,
      TextView terms, EditText usernameField, TextView usernameLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.continueButton = continueButton;
    this.forgotPasswordButton = forgotPasswordButton;
    this.help = help;
    this.loadingSpinner = loadingSpinner;
    this.passwordField = passwordField;
    this.passwordLabel = passwordLabel;
    this.terms = terms;
    this.usernameField = usernameField;
    this.usernameLabel = usernameLabel;
  }

  public abstract void setViewModel(@Nullable SignInViewModel viewModel);

  @Nullable
  public SignInViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentSignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
    // Delegates with a null component; with attachToRoot true, the inflated view is added to root.
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  @Deprecated
  public static FragmentSignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (FragmentSignInBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_sign_in, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSignInBinding inflate(@NonNull LayoutInflater inflater) {
    DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
    // Inflates with no parent and does not attach, so root layout params are not resolved against
    // a container.
    return inflate(inflater, null);
  }

  @NonNull
  @Deprecated
  public static FragmentSignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (FragmentSignInBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_sign_in, null, false, component);
  }

  public static FragmentSignInBinding bind(@NonNull View view) {
    DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
    // Binds a view already inflated from fragment_sign_in, using a null component.
    return bind(view, null);
  }

  @Deprecated
  public static FragmentSignInBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentSignInBinding)bind(component, view, R.layout.fragment_sign_in);
  }
}
