/*
 * Declares the join form's binding: final references to the form's views, a slot for a
 * JoinViewModel, and static ways to inflate R.layout.fragment_join or bind an already inflated
 * view. Subclasses supply setViewModel and the logic that keeps the views in step with the model.
 */
package com.bellazo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.bellazo.android.R;
import com.bellazo.android.ui.login.join.JoinViewModel;
import com.bellazo.android.ui.widgets.LoadingOverlay;

public abstract class FragmentJoinBinding extends ViewDataBinding {
  public final CheckBox acceptTerms;

  public final Button continueButton;

  public final EditText emailField;

  public final TextView emailLabel;

  public final TextView help;

  public final LoadingOverlay loadingSpinner;

  public final EditText passwordField;

  public final TextView passwordLabel;

  public final TextView termsMessage;

  public final EditText usernameField;

  public final TextView usernameLabel;

  /**
   * Stays null until a subclass's setViewModel assigns it; getViewModel only returns it.
   */
  public JoinViewModel mViewModel;

  /**
   * _localFieldCount is the number of observed sources the subclass dispatches on; the views
   * arrive already found and are fixed for the binding's life.
   */
  public FragmentJoinBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox acceptTerms, Button continueButton, EditText emailField, TextView emailLabel,
      TextView help, LoadingOverlay loadingSpinner, EditText passwordField, TextView passwordLabel,
      TextView termsMessage, EditText usernameField, TextView usernameLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.acceptTerms = acceptTerms;
    this.continueButton = continueButton;
    this.emailField = emailField;
    this.emailLabel = emailLabel;
    this.help = help;
    this.loadingSpinner = loadingSpinner;
    this.passwordField = passwordField;
    this.passwordLabel = passwordLabel;
    this.termsMessage = termsMessage;
    this.usernameField = usernameField;
    this.usernameLabel = usernameLabel;
  }

  public abstract void setViewModel(JoinViewModel viewModel);

  public JoinViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Passes a null binding component; every other overload ends in inflateInternal or bind with
   * this layout id.
   */
  public static FragmentJoinBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, null);
  }

  /**
   * No parent and not attached, so the caller adds the returned root view itself.
   */
  public static FragmentJoinBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null);
  }

  /**
   * For a view already inflated from fragment_join.
   */
  public static FragmentJoinBinding bind(View view) {
    return bind(view, null);
  }

  @Deprecated
  public static FragmentJoinBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // inflateInternal inflates the layout with the given parent and attach choice and returns its
    // binding typed as this class.
    return ViewDataBinding.<FragmentJoinBinding>inflateInternal(inflater, R.layout.fragment_join, root, attachToRoot, component);
  }

  @Deprecated
  public static FragmentJoinBinding inflate(LayoutInflater inflater,
      Object component) {
    return ViewDataBinding.<FragmentJoinBinding>inflateInternal(inflater, R.layout.fragment_join, null, false, component);
  }

  @Deprecated
  public static FragmentJoinBinding bind(View view, Object component) {
    return (FragmentJoinBinding)bind(component, view, R.layout.fragment_join);
  }
}
