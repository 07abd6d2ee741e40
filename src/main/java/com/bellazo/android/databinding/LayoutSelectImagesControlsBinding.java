/*
 * Exposes the delete, move and share TextViews of R.layout.layout_select_images_controls and
 * creates bindings for that layout. The inflate and bind methods without a component argument pass
 * null to the deprecated overloads. Those overloads call ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with this layout id.
 */
package com.bellazo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bellazo.android.R;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

public abstract class LayoutSelectImagesControlsBinding extends ViewDataBinding {
  @NonNull
  public final TextView delete;

  @NonNull
  public final TextView move;

  @NonNull
  public final TextView share;

  /**
   * Fields are assigned in the order delete, move, share. All three are TextViews, so only the
   * argument position decides which view lands in which field.
   */
  public LayoutSelectImagesControlsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView delete, TextView move, TextView share) {
    super(_bindingComponent, _root, _localFieldCount);
    this.delete = delete;
    this.move = move;
    this.share = share;
  }

  /**
   * Resolves to the component overload, so the view is inflated with no parent and not attached.
   */
  @NonNull
  public static LayoutSelectImagesControlsBinding inflate(@NonNull LayoutInflater inflater) {
    DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
    return inflate(inflater, null);
  }

  /**
   * Passes root and attachToRoot through and sets the component to null.
   */
  @NonNull
  public static LayoutSelectImagesControlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
    return inflate(inflater, root, attachToRoot, null);
  }

  /**
   * Wraps a view tree already inflated from this layout instead of inflating a new one.
   */
  @NonNull
  public static LayoutSelectImagesControlsBinding bind(@NonNull View view) {
    DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
    return bind(view, null);
  }

  /**
   * Every inflate path ends here with the layout id fixed to layout_select_images_controls.
   */
  @Deprecated
  @NonNull
  public static LayoutSelectImagesControlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.layout_select_images_controls, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static LayoutSelectImagesControlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.layout_select_images_controls, null, false, component);
  }

  @Deprecated
  @Nullable
  public static LayoutSelectImagesControlsBinding bind(@NonNull View view, @Nullable Object component) {
    return ViewDataBinding.<LayoutSelectImagesControlsBinding>bind(component, view, R.layout.layout_select_images_controls);
  }
}
