/*
 * Holds typed references to the six views of R.layout.layout_storage_usage and creates bindings
 * for that layout. The views form three ProgressBar and TextView pairs, for hosting bandwidth,
 * image count and storage. The non-deprecated inflate and bind methods pass a null component to
 * the deprecated overloads. Those overloads call ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with the layout id fixed.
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

import com.bellazo.android.R;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;


public abstract class LayoutStorageUsageBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar hostingBandwidthBar;

  @NonNull
  public final TextView hostingBandwidthLabel;

  @NonNull
  public final ProgressBar imageCountBar;

  @NonNull
  public final TextView imageCountLabel;

  @NonNull
  public final ProgressBar storageBar;

  @NonNull
  public final TextView storageLabel;

  /**
   * Fields are assigned in parameter order, alternating bar and label. Bars and labels have
   * different types, but two bars or two labels could be swapped without any compile error.
   */
  public LayoutStorageUsageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar hostingBandwidthBar, TextView hostingBandwidthLabel, ProgressBar imageCountBar,
      TextView imageCountLabel, ProgressBar storageBar, TextView storageLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.hostingBandwidthBar = hostingBandwidthBar;
    this.hostingBandwidthLabel = hostingBandwidthLabel;
    this.imageCountBar = imageCountBar;
    this.imageCountLabel = imageCountLabel;
    this.storageBar = storageBar;
    this.storageLabel = storageLabel;
  }

  /**
   * The two-argument call resolves to the component overload, so the view is inflated with root
   * null and attachToRoot false.
   */
  @NonNull
  public static LayoutStorageUsageBinding inflate(@NonNull LayoutInflater inflater) {
    DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
    return inflate(inflater, null);
  }

  /**
   * Inflates under root, attached only when attachToRoot is true, with a null component.
   */
  @NonNull
  public static LayoutStorageUsageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
    return inflate(inflater, root, attachToRoot, null);
  }

  /**
   * Wraps views already inflated from layout_storage_usage instead of creating new ones.
   */
  @NonNull
  public static LayoutStorageUsageBinding bind(@NonNull View view) {
    DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
    return bind(view, null);
  }

  /**
   * Every inflate path ends here, where inflateInternal builds the binding for this layout with
   * the given component.
   */
  @Deprecated
  @NonNull
  public static LayoutStorageUsageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.layout_storage_usage, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static LayoutStorageUsageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.layout_storage_usage, null, false, component);
  }

  @Deprecated
  @Nullable
  public static LayoutStorageUsageBinding bind(@NonNull View view, @Nullable Object component) {
    return ViewDataBinding.<LayoutStorageUsageBinding>bind(component, view, R.layout.layout_storage_usage);
  }
}
