/*
 * Declares the landing screen's binding: final references to the screen's views, a slot for a
 * LandingViewModel whose setter subclasses supply, and static ways to inflate
 * R.layout.fragment_landing or bind an existing view.
 */
package com.bellazo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.bellazo.android.R;
import com.bellazo.android.ui.debug.DebugToolbar;
import com.bellazo.android.ui.landing.CrossFadeView;
import com.bellazo.android.ui.landing.LandingViewModel;

public abstract class FragmentLandingBinding extends ViewDataBinding {
  public final ImageView camera;

  public final TextView copy;

  public final CrossFadeView crossFadeView;

  public final MaterialButton join;

  public final ProgressBar loading;

  public final MaterialButton signIn;

  public final ImageView title;

  public final DebugToolbar toolbar;

  /**
   * Null until a subclass's setViewModel stores a model; getViewModel returns it as is.
   */
  public LandingViewModel mViewModel;

  /**
   * _localFieldCount tells the base class how many observed sources the subclass registers; the
   * views arrive already found and are fixed in final fields.
   */
  public FragmentLandingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView camera, TextView copy, CrossFadeView crossFadeView, MaterialButton join,
      ProgressBar loading, MaterialButton signIn, ImageView title, DebugToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.camera = camera;
    this.copy = copy;
    this.crossFadeView = crossFadeView;
    this.join = join;
    this.loading = loading;
    this.signIn = signIn;
    this.title = title;
    this.toolbar = toolbar;
  }

  public abstract void setViewModel(LandingViewModel viewModel);

  public LandingViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Delegates with a null binding component to the deprecated overload, which inflates through
   * inflateInternal.
   */
  public static FragmentLandingBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, null);
  }

  /**
   * Inflates without a parent view.
   */
  public static FragmentLandingBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null);
  }

  /**
   * Binds a view already inflated from fragment_landing.
   */
  public static FragmentLandingBinding bind(View view) {
    return bind(view, null);
  }

  @Deprecated
  public static FragmentLandingBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<FragmentLandingBinding>inflateInternal(inflater, R.layout.fragment_landing, root, attachToRoot, component);
  }

  @Deprecated
  public static FragmentLandingBinding inflate(LayoutInflater inflater,
      Object component) {
    // Same as the four-argument form with no parent and attachToRoot false.
    return ViewDataBinding.<FragmentLandingBinding>inflateInternal(inflater, R.layout.fragment_landing, null, false, component);
  }

  @Deprecated
  public static FragmentLandingBinding bind(View view, Object component) {
    // bind returns the base ViewDataBinding type, hence the cast to this layout's binding.
    return (FragmentLandingBinding)bind(component, view, R.layout.fragment_landing);
  }
}
