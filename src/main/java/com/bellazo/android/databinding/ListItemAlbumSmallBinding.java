/*
 * Declares the views of the small album list item and provides the static factories that produce a
 * binding for it. The factories either inflate list_item_album_small or wrap a view already
 * inflated from it. The short inflate and bind overloads forward to deprecated ones with a null
 * component, and those reach ViewDataBinding with that layout id. A concrete subclass supplies the
 * six views to the constructor.
 */
package com.bellazo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.bellazo.android.R;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

@SuppressWarnings("unchecked")
public abstract class ListItemAlbumSmallBinding extends ViewDataBinding {
  @NonNull
  public final View checkbox;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView imageCount;

  @NonNull
  public final ImageButton moreButton;

  @NonNull
  public final GridLayout thumbnails;

  @NonNull
  public final TextView title;

  /**
   * Assigns the views in the order received; the subclass chooses which slot of its bindings array
   * feeds each parameter.
   */
  public ListItemAlbumSmallBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View checkbox, ConstraintLayout container, TextView imageCount, ImageButton moreButton,
      GridLayout thumbnails, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkbox = checkbox;
    this.container = container;
    this.imageCount = imageCount;
    this.moreButton = moreButton;
    this.thumbnails = thumbnails;
    this.title = title;
  }

  @NonNull
  public static ListItemAlbumSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // initializes the binding utility; no default component is passed on
    DataBindingComponent mapper = DataBindingUtil.getDefaultComponent();
    // The untyped null matches the Object component parameter of the four-argument overload.
    return inflate(inflater, parent, attachToParent, null);
  }

  @NonNull
  public static ListItemAlbumSmallBinding inflate(@NonNull LayoutInflater inflater) {
    // initializes the binding utility; no default component is passed on
    DataBindingComponent mapper = DataBindingUtil.getDefaultComponent();
    // Picks the two-argument overload, inflating without a parent and without attaching.
    return inflate(inflater, null);
  }

  @Deprecated
  @NonNull
  public static ListItemAlbumSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // When attachToParent is true, parent must not be null for the inflated view to be added to
    // it.
    return ViewDataBinding.<ListItemAlbumSmallBinding>inflateInternal(inflater, R.layout.list_item_album_small, parent, attachToParent, component);
  }

  @Deprecated
  @NonNull
  public static ListItemAlbumSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent means the root's layout parameters from the XML are not applied until it is added
    // to a container.
    return ViewDataBinding.<ListItemAlbumSmallBinding>inflateInternal(inflater, R.layout.list_item_album_small, null, false, component);
  }

  public static ListItemAlbumSmallBinding bind(@NonNull View view) {
    // initializes the binding utility; no default component is passed on
    DataBindingComponent mapper = DataBindingUtil.getDefaultComponent();
    return bind(view, null);
  }

  @Deprecated
  public static ListItemAlbumSmallBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if view is the root of list_item_album_small, the layout id used for the
    // lookup.
    return (ListItemAlbumSmallBinding)bind(component, view, R.layout.list_item_album_small);
  }
}
