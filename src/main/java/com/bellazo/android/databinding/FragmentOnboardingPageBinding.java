/*
 * Holds typed references to the four views of one onboarding page: a MaterialButton, a message
 * TextView, an ImageView and a title TextView. The layout has no variables, so there is no view
 * model field or setter. The static inflate overloads resolve to ViewDataBinding.inflateInternal
 * with R.layout.fragment_onboarding_page. The bind overloads resolve to ViewDataBinding.bind for
 * that layout, and the forms without a component argument forward null.
 */
package com.bellazo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.bellazo.android.R;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;


public abstract class FragmentOnboardingPageBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton button;

  @NonNull
  public final TextView message;

  @NonNull
  public final ImageView onboardingImage;

  @NonNull
  public final TextView title;

  public FragmentOnboardingPageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton button, TextView message, ImageView onboardingImage, TextView title) {
    // _localFieldCount sets how many observer slots the base class reserves; the page
    // implementation passes zero.
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
    this.message = message;
    this.onboardingImage = onboardingImage;
    this.title = title;
  }

  @NonNull
  public static FragmentOnboardingPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  public static FragmentOnboardingPageBinding inflate(@NonNull LayoutInflater inflater) {
    DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
    return inflate(inflater, null);
  }

  @NonNull
  @Deprecated
  public static FragmentOnboardingPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The parent and attachToRoot flag are passed straight through, so with attachToRoot false the
    // parent only supplies layout parameters.
    return ViewDataBinding.<FragmentOnboardingPageBinding>inflateInternal(inflater, R.layout.fragment_onboarding_page, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentOnboardingPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentOnboardingPageBinding>inflateInternal(inflater, R.layout.fragment_onboarding_page, null, false, component);
  }

  public static FragmentOnboardingPageBinding bind(@NonNull View view) {
    DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
    // Forwards a null component to the deprecated overload, which does the actual binding.
    return bind(view, null);
  }

  @Deprecated
  public static FragmentOnboardingPageBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentOnboardingPageBinding)bind(component, view, R.layout.fragment_onboarding_page);
  }
}
