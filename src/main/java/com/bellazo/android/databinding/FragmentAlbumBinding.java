/*
 * Abstract binding for the album layout. It exposes the included controls binding, a divider, a
 * loading spinner, a view pager and a tab layout, and holds an AlbumViewModel variable. The static
 * inflate and bind overloads delegate with a null component to ViewDataBinding using this layout's
 * resource id. Setting the view model is left abstract, while reading it returns the stored field.
 */
package com.bellazo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bellazo.android.R;
import com.bellazo.android.ui.album.AlbumViewModel;

public abstract class FragmentAlbumBinding extends androidx.databinding.ViewDataBinding {
  /**
   * Public field read back by getViewModel, so code that assigns it directly bypasses
   * setViewModel.
   */
  public AlbumViewModel mViewModel;

  /**
   * Binding object of an included layout rather than a plain view, so its own views are reached
   * through it.
   */
  @NonNull
  public final LayoutAlbumControlsBinding controls;
  @NonNull
  public final View divider;
  @NonNull
  public final ProgressBar loadingSpinner;
  @NonNull
  public final androidx.viewpager.widget.ViewPager pager;
  @NonNull
  public final com.bellazo.android.ui.widgets.PbTabLayout tabs;
  /**
   * Stores the nested controls binding and the four views that the subclass resolved from the
   * tree.
   */
  public FragmentAlbumBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LayoutAlbumControlsBinding controls, View divider, ProgressBar loadingSpinner,
      androidx.viewpager.widget.ViewPager pager,
      com.bellazo.android.ui.widgets.PbTabLayout tabs) {
    super(_bindingComponent, _root, _localFieldCount);
    this.controls = controls;
    this.divider = divider;
    this.loadingSpinner = loadingSpinner;
    this.pager = pager;
    this.tabs = tabs;
  }
  @NonNull
  public static FragmentAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with a null binding component.
    return inflate(inflater, root, attachToRoot, null);
  }
  @NonNull
  public static FragmentAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent view.
    return inflate(inflater, null);
  }
  @NonNull
  public static FragmentAlbumBinding bind(@NonNull View view) {
    // Binds an existing view, with a null component.
    return bind(view, null);
  }
  @Deprecated
  @NonNull
  public static FragmentAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // Inflates fragment_album and attaches it to root only if attachToRoot is true.
    return ViewDataBinding.<FragmentAlbumBinding>inflateInternal(inflater, R.layout.fragment_album, root, attachToRoot, component);
  }
  @Deprecated
  @NonNull
  public static FragmentAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentAlbumBinding>inflateInternal(inflater, R.layout.fragment_album, null, false, component);
  }
  @Deprecated
  @NonNull
  public static FragmentAlbumBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for views inflated from fragment_album.
    return (FragmentAlbumBinding)bind(component, view, R.layout.fragment_album);
  }

  /**
   * Left to the concrete subclass, which decides how storing the view model triggers rebinding.
   */
  public abstract void setViewModel(@Nullable AlbumViewModel viewModel);

  @Nullable
  public AlbumViewModel getViewModel() {
    // Returns null until a view model has been assigned.
    return mViewModel;
  }
}
