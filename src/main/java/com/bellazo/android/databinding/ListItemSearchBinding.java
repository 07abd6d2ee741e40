/*
 * Declares the two views of the search list item, the item layout and its thumbnail, and provides
 * the static ways to get a binding for list_item_search. A binding comes either by inflating the
 * layout or by binding an existing view. The short overloads pass a null component to deprecated
 * ones, which call ViewDataBinding with that layout id. A concrete subclass fills the two fields
 * through the constructor.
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
public abstract class ListItemSearchBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout itemLayout;

  @NonNull
  public final ImageView thumbnail;

  /**
   * Stores the two views as passed; they are expected to be non-null, as the annotations state.
   */
  public ListItemSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout itemLayout, ImageView thumbnail) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemLayout = itemLayout;
    this.thumbnail = thumbnail;
  }

  @NonNull
  public static ListItemSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // initializes the binding utility; no default component is passed on
    DataBindingComponent mapper = DataBindingUtil.getDefaultComponent();
    // null binds to the Object component parameter of the four-argument overload.
    return inflate(inflater, parent, attachToParent, null);
  }

  @NonNull
  public static ListItemSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // initializes the binding utility; no default component is passed on
    DataBindingComponent mapper = DataBindingUtil.getDefaultComponent();
    // Chooses the two-argument overload, so the view has no parent and is not attached.
    return inflate(inflater, null);
  }

  @Deprecated
  @NonNull
  public static ListItemSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // If attachToParent is true, the inflated view is added to parent, so parent must then be
    // non-null.
    return ViewDataBinding.<ListItemSearchBinding>inflateInternal(inflater, R.layout.list_item_search, parent, attachToParent, component);
  }

  @Deprecated
  @NonNull
  public static ListItemSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ListItemSearchBinding>inflateInternal(inflater, R.layout.list_item_search, null, false, component);
  }

  public static ListItemSearchBinding bind(@NonNull View view) {
    // initializes the binding utility; no default component is passed on
    DataBindingComponent mapper = DataBindingUtil.getDefaultComponent();
    // Forwards with no component to the deprecated overload.
    return bind(view, null);
  }

  @Deprecated
  public static ListItemSearchBinding bind(@NonNull View view, @Nullable Object component) {
    // The lookup uses list_item_search, so view must be the root of that layout for the cast to
    // succeed.
    return (ListItemSearchBinding)bind(component, view, R.layout.list_item_search);
  }
}
