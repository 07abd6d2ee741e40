package com.bellazo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.bellazo.android.R;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

@SuppressWarnings("unchecked")
public abstract class ListItemAlbumLargeBinding extends ViewDataBinding {
  @NonNull
  public final View checkbox;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView imageCount;

  @NonNull
  public final ImageButton moreButton;

  @NonNull
  public final LinearLayout thumbnails;

  @NonNull
  public final TextView title;

  /**
   * Stores the six views as given; the subclass decides which view goes in which field.
   */
  public ListItemAlbumLargeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View checkbox, ConstraintLayout container, TextView imageCount, ImageButton moreButton,
      LinearLayout thumbnails, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkbox = checkbox;
    this.container = container;
    this.imageCount = imageCount;
    this.moreButton = moreButton;
    this.thumbnails = thumbnails;
    this.title = title;
  }

  @NonNull
  public static ListItemAlbumLargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // initializes the binding utility; no default component is passed on
    DataBindingComponent mapper = DataBindingUtil.getDefaultComponent();
    // null lands in the Object component parameter of the deprecated four-argument overload.
    return inflate(inflater, parent, attachToParent, null);
  }

  @NonNull
  public static ListItemAlbumLargeBinding inflate(@NonNull LayoutInflater inflater) {
    // initializes the binding utility; no default component is passed on
    DataBindingComponent mapper = DataBindingUtil.getDefaultComponent();
    // Resolves to the two-argument overload, so the item is inflated unparented and unattached.
    return inflate(inflater, null);
  }

  @Deprecated
  @NonNull
  public static ListItemAlbumLargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // Inside a RecyclerView adapter, attachToParent would normally be false so that the list
    // manages attachment itself.
    return ViewDataBinding.<ListItemAlbumLargeBinding>inflateInternal(inflater, R.layout.list_item_album_large, parent, attachToParent, component);
  }

  @Deprecated
  @NonNull
  public static ListItemAlbumLargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ListItemAlbumLargeBinding>inflateInternal(inflater, R.layout.list_item_album_large, null, false, component);
  }

  public static ListItemAlbumLargeBinding bind(@NonNull View view) {
    // initializes the binding utility; no default component is passed on
    DataBindingComponent mapper = DataBindingUtil.getDefaultComponent();
    // Forwards to the deprecated overload with no component.
    return bind(view, null);
  }

  @Deprecated
  public static ListItemAlbumLargeBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on view having been inflated from list_item_album_large, which is the layout
    // id passed for the lookup.
    return (ListItemAlbumLargeBinding)bind(component, view, R.layout.list_item_album_large);
  }
}
