/*
 * Declares the typed holder for the fragment_move_photos layout: five non-null views plus a
 * MovePhotosViewModel variable for subclasses to bind. The view model lives in the public
 * mViewModel field, getViewModel returns it as stored, and setting it goes through the abstract
 * setViewModel, which a subclass implements. The inflate methods build the layout through
 * ViewDataBinding.inflateInternal, and the bind methods wrap an existing tree through
 * ViewDataBinding.bind. Each public overload without a component delegates with null, and results
 * are cast to this abstract type.
 */
package com.bellazo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.bellazo.android.R;
import com.bellazo.android.ui.movephotos.MovePhotosViewModel;
import com.bellazo.android.ui.widgets.PbCenteredToolbar;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

public abstract class FragmentMovePhotosBinding extends ViewDataBinding {
  /**
   * Holds the current view model; stays null until one is stored.
   */
  public MovePhotosViewModel mViewModel;

  @NonNull
  public final TextView errorMessage;

  @NonNull
  public final ProgressBar loadingSpinner;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final TextView title;

  @NonNull
  public final PbCenteredToolbar toolbar;

  /**
   * Views come in by position in the order errorMessage, loadingSpinner, recyclerview, title,
   * toolbar, and subclasses must keep that order; the base class gets the component, root and
   * observed-field count.
   */
  public FragmentMovePhotosBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView errorMessage, ProgressBar loadingSpinner, RecyclerView recyclerview, TextView title,
      PbCenteredToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.errorMessage = errorMessage;
    this.loadingSpinner = loadingSpinner;
    this.recyclerview = recyclerview;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Nullable
  public MovePhotosViewModel getViewModel() {
    // Returns the field directly, so the result is null before any model is set.
    return mViewModel;
  }

  /**
   * A subclass decides how storing the model drives updates to the views.
   */
  public abstract void setViewModel(@Nullable MovePhotosViewModel viewModel);

  @NonNull
  public static FragmentMovePhotosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // the default component is read, but no component is passed on
    DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
    // Forwards with a null component, so the four-argument overload inflates; attachToRoot decides
    // whether the tree joins root.
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  @Deprecated
  public static FragmentMovePhotosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates fragment_move_photos and returns its binding, cast here.
    return (FragmentMovePhotosBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_move_photos, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMovePhotosBinding inflate(@NonNull LayoutInflater inflater) {
    // the default component is read, but no component is passed on
    DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
    // Uses the (inflater, component) overload, which inflates with no parent and without
    // attaching.
    return inflate(inflater, null);
  }

  @NonNull
  @Deprecated
  public static FragmentMovePhotosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (FragmentMovePhotosBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_move_photos, null, false, component);
  }

  @NonNull
  public static FragmentMovePhotosBinding bind(@NonNull View view) {
    // the default component is read, but no component is passed on
    DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
    // Forwards with a null component; the view should be the root of an inflated
    // fragment_move_photos tree.
    return bind(view, null);
  }

  @NonNull
  @Deprecated
  public static FragmentMovePhotosBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds an existing tree by layout id and casts the result to this type.
    return (FragmentMovePhotosBinding)bind(component, view, R.layout.fragment_move_photos);
  }
}
