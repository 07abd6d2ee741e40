/*
 * Exposes the delete, edit and share TextViews of R.layout.layout_image_controls and creates
 * bindings for that layout. The non-deprecated inflate and bind methods pass a null component to
 * the deprecated overloads. Those overloads call ViewDataBinding.inflateInternal or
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

public abstract class LayoutImageControlsBinding extends ViewDataBinding {
  @NonNull
  public final TextView delete;

  @NonNull
  public final TextView edit;

  @NonNull
  public final TextView share;

  /**
   * Views are assigned in the order delete, edit, share. All three are TextViews, so a positional
   * mix-up compiles but crosses the fields.
   */
  public LayoutImageControlsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView delete, TextView edit, TextView share) {
    super(_bindingComponent, _root, _localFieldCount);
    this.delete = delete;
    this.edit = edit;
    this.share = share;
  }

  /**
   * Resolves to the two-argument component overload, so the view gets no parent and is not
   * attached.
   */
  @NonNull
  public static LayoutImageControlsBinding inflate(@NonNull LayoutInflater inflater) {
    DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
    return inflate(inflater, null);
  }

  /**
   * Forwards root and attachToRoot unchanged and passes a null component.
   */
  @NonNull
  public static LayoutImageControlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
    return inflate(inflater, root, attachToRoot, null);
  }

  /**
   * Wraps a view tree already inflated from this layout instead of creating one.
   */
  @NonNull
  public static LayoutImageControlsBinding bind(@NonNull View view) {
    DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
    return bind(view, null);
  }

  @Deprecated
  @NonNull
  public static LayoutImageControlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.layout_image_controls, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static LayoutImageControlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.layout_image_controls, null, false, component);
  }

  @Deprecated
  @Nullable
  public static LayoutImageControlsBinding bind(@NonNull View view, @Nullable Object component) {
    return ViewDataBinding.<LayoutImageControlsBinding>bind(component, view, R.layout.layout_image_controls);
  }
}
