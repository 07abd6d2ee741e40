/*
 * Declares the views of a gallery list item plus one bindable boolean, selected, and provides the
 * factories that inflate list_item_gallery or bind to an existing view. The factories forward with
 * a null component to ViewDataBinding using that layout id. The selected value lives in mSelected,
 * and getSelected returns it. Writing selected is left abstract, so the concrete binding decides
 * how the change reaches the checkbox.
 */
package com.bellazo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.bellazo.android.R;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

@SuppressWarnings("unchecked")
public abstract class ListItemGalleryBinding extends ViewDataBinding {
  @NonNull
  public final View checkbox;

  @NonNull
  public final ConstraintLayout itemLayout;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final ImageView videoOverlay;

  /**
   * Written by the concrete setSelected; it is false until first set, and getSelected reads it
   * without synchronisation.
   */
  public boolean mSelected;

  /**
   * No field is set for selected here; it stays false until setSelected runs.
   */
  public ListItemGalleryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View checkbox, ConstraintLayout itemLayout, ImageView thumbnail, ImageView videoOverlay) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkbox = checkbox;
    this.itemLayout = itemLayout;
    this.thumbnail = thumbnail;
    this.videoOverlay = videoOverlay;
  }

  @NonNull
  public static ListItemGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // initializes the binding utility; no default component is passed on
    DataBindingComponent mapper = DataBindingUtil.getDefaultComponent();
    // null becomes the Object component of the four-argument overload.
    return inflate(inflater, parent, attachToParent, null);
  }

  @NonNull
  public static ListItemGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    // initializes the binding utility; no default component is passed on
    DataBindingComponent mapper = DataBindingUtil.getDefaultComponent();
    // Resolves to the two-argument overload: no parent and no attachment.
    return inflate(inflater, null);
  }

  @Deprecated
  @NonNull
  public static ListItemGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // A non-null parent provides layout parameters even when attachToParent is false.
    return ViewDataBinding.<ListItemGalleryBinding>inflateInternal(inflater, R.layout.list_item_gallery, parent, attachToParent, component);
  }

  @Deprecated
  @NonNull
  public static ListItemGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ListItemGalleryBinding>inflateInternal(inflater, R.layout.list_item_gallery, null, false, component);
  }

  public static ListItemGalleryBinding bind(@NonNull View view) {
    // initializes the binding utility; no default component is passed on
    DataBindingComponent mapper = DataBindingUtil.getDefaultComponent();
    return bind(view, null);
  }

  @Deprecated
  public static ListItemGalleryBinding bind(@NonNull View view, @Nullable Object component) {
    // view must come from list_item_gallery, whose layout id drives the lookup before the cast.
    return (ListItemGalleryBinding)bind(component, view, R.layout.list_item_gallery);
  }

  public boolean getSelected() {
    return this.mSelected;
  }

  /**
   * The concrete binding stores the value, marks it dirty and requests a rebind so that the
   * checkbox background follows it.
   */
  public abstract void setSelected(boolean selected);
}
