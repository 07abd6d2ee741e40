/*
 * Declares the view handles and the view-model slot for the fragment_select_photos layout,
 * together with static factories that create a binding from it. Each factory ends in a
 * ViewDataBinding call given R.layout.fragment_select_photos, and that call returns the concrete
 * subclass. The non-deprecated overloads pass a null component.
 */
package com.bellazo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bellazo.android.R;
import com.bellazo.android.ui.selectphotos.SelectPhotosViewModel;
import com.bellazo.android.ui.widgets.LoadingOverlay;
import com.bellazo.android.ui.widgets.PbCenteredToolbar;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

public abstract class FragmentSelectPhotosBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout content;

  @NonNull
  public final LayoutSelectImagesControlsBinding controls;

  @NonNull
  public final LoadingOverlay loadingSpinner;

  @NonNull
  public final PbCenteredToolbar toolbar;

  /**
   * Holds the last view model passed to setViewModel by the subclass. It is null until then and is
   * returned by getViewModel.
   */
  public SelectPhotosViewModel mViewModel;

  /**
   * The subclass passes the views in the order its mapped array defines; _localFieldCount sizes
   * the slots for observed sources.
   */
  public FragmentSelectPhotosBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout content, LayoutSelectImagesControlsBinding controls,
      LoadingOverlay loadingSpinner, PbCenteredToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.content = content;
    this.controls = controls;
    this.loadingSpinner = loadingSpinner;
    this.toolbar = toolbar;
  }

  public abstract void setViewModel(@Nullable SelectPhotosViewModel viewModel);

  @Nullable
  public SelectPhotosViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentSelectPhotosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
    // Delegates with a null component. As with LayoutInflater, attachToRoot true adds the new view
    // to root.
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  @Deprecated
  public static FragmentSelectPhotosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (FragmentSelectPhotosBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_select_photos, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSelectPhotosBinding inflate(@NonNull LayoutInflater inflater) {
    DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
    // Inflates with no parent and without attaching, so the root element's layout params are not
    // resolved against any container.
    return inflate(inflater, null);
  }

  @NonNull
  @Deprecated
  public static FragmentSelectPhotosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (FragmentSelectPhotosBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_select_photos, null, false, component);
  }

  public static FragmentSelectPhotosBinding bind(@NonNull View view) {
    DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
    // Binds a view already inflated from fragment_select_photos, with a null component.
    return bind(view, null);
  }

  @Deprecated
  public static FragmentSelectPhotosBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentSelectPhotosBinding)bind(component, view, R.layout.fragment_select_photos);
  }
}
