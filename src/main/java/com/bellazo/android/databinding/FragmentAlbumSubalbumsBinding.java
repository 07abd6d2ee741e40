/*
 * Declares the typed view references and the view-model slot for the sub-album list layout, and
 * provides static helpers that inflate R.layout.fragment_album_subalbums or bind an already
 * inflated view. Each inflate or bind overload without a component forwards to the overload with
 * DataBindingUtil.getDefaultComponent(). The component-taking forms do the work through
 * inflateInternal or the base bind. setViewModel is abstract, and the concrete subclass assigns
 * mViewModel.
 */
package com.bellazo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;
import com.bellazo.android.R;
import com.bellazo.android.ui.album.subalbumlist.AlbumSubAlbumsViewModel;

public abstract class FragmentAlbumSubalbumsBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton create;

  @NonNull
  public final TextView createLabel;

  @NonNull
  public final TextView errorMessage;

  @NonNull
  public final TextView instructions;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final ConstraintLayout noItems;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  /**
   * Stays null until setViewModel assigns it; getViewModel returns it as is.
   */
  @Bindable
  public AlbumSubAlbumsViewModel mViewModel;

  /**
   * Each view arrives already cast by the subclass. _localFieldCount is the number of observer
   * slots that subclass uses.
   */
  public FragmentAlbumSubalbumsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton create, TextView createLabel, TextView errorMessage, TextView instructions,
      RecyclerView list, ConstraintLayout noItems, SwipeRefreshLayout refreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.create = create;
    this.createLabel = createLabel;
    this.errorMessage = errorMessage;
    this.instructions = instructions;
    this.list = list;
    this.noItems = noItems;
    this.refreshLayout = refreshLayout;
  }

  public abstract void setViewModel(@Nullable AlbumSubAlbumsViewModel viewModel);

  @Nullable
  public AlbumSubAlbumsViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentAlbumSubalbumsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentAlbumSubalbumsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAlbumSubalbumsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout and returns the binding attached to its root. When attachToRoot is
    // false, root only supplies layout parameters.
    return ViewDataBinding.<FragmentAlbumSubalbumsBinding>inflateInternal(inflater, R.layout.fragment_album_subalbums, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentAlbumSubalbumsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent, so the inflated root gets no layout parameters from a container.
    return ViewDataBinding.<FragmentAlbumSubalbumsBinding>inflateInternal(inflater, R.layout.fragment_album_subalbums, null, false, component);
  }

  public static FragmentAlbumSubalbumsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAlbumSubalbumsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds a view already inflated from fragment_album_subalbums and casts the binding returned
    // for it.
    return (FragmentAlbumSubalbumsBinding)bind(component, view, R.layout.fragment_album_subalbums);
  }
}
