/*
 * Declares the typed holder for the fragment_move_album layout: five non-null views plus a
 * MoveAlbumViewModel variable that subclasses bind to those views. The view model is kept in the
 * public mViewModel field, getViewModel reads it, and writes go through the abstract setViewModel,
 * which a subclass implements. The inflate methods build the layout through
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
import com.bellazo.android.ui.movealbum.MoveAlbumViewModel;
import com.bellazo.android.ui.widgets.PbCenteredToolbar;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

public abstract class FragmentMoveAlbumBinding extends ViewDataBinding {
  /**
   * Holds the view model last given to setViewModel; null until one is set.
   */
  public MoveAlbumViewModel mViewModel;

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
   * Views are passed by position in the order errorMessage, loadingSpinner, recyclerview, title,
   * toolbar; the base class gets the component, root and the number of observed fields.
   */
  public FragmentMoveAlbumBinding(Object _bindingComponent, View _root, int _localFieldCount,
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
  public MoveAlbumViewModel getViewModel() {
    // Returns the stored field as is; it may be null before setViewModel is called.
    return mViewModel;
  }

  /**
   * The subclass both stores the model and arranges for the views to update from it.
   */
  public abstract void setViewModel(@Nullable MoveAlbumViewModel viewModel);

  @NonNull
  public static FragmentMoveAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // the default component is read, but no component is passed on
    DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
    // Forwards with a null component, so inflation happens in the four-argument overload;
    // attachToRoot decides whether the tree joins root.
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  @Deprecated
  public static FragmentMoveAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates fragment_move_album and returns its binding, cast here.
    return (FragmentMoveAlbumBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_move_album, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMoveAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    // the default component is read, but no component is passed on
    DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
    // Uses the (inflater, component) overload, which inflates with no parent and without
    // attaching.
    return inflate(inflater, null);
  }

  @NonNull
  @Deprecated
  public static FragmentMoveAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (FragmentMoveAlbumBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_move_album, null, false, component);
  }

  @NonNull
  public static FragmentMoveAlbumBinding bind(@NonNull View view) {
    // the default component is read, but no component is passed on
    DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
    // Forwards with a null component; the view should be the root of an inflated
    // fragment_move_album tree.
    return bind(view, null);
  }

  @NonNull
  @Deprecated
  public static FragmentMoveAlbumBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds an existing tree by layout id and casts the result.
    return (FragmentMoveAlbumBinding)bind(component, view, R.layout.fragment_move_album);
  }
}
