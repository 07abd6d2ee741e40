/*
 * Gives typed access to the six views of the upload progress layout and provides the static entry
 * points that produce a binding for it. A binding comes either from inflating the layout resource
 * or from attaching to a view that is already inflated. The non-deprecated inflate and bind
 * overloads forward to the deprecated ones with a null component, and those call ViewDataBinding
 * with R.layout.layout_upload_progress. A concrete subclass passes the views it finds in the
 * layout to the constructor, which keeps them in final fields.
 */
package com.bellazo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bellazo.android.R;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

@SuppressWarnings("unchecked")
public abstract class LayoutUploadProgressBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton cancelButton;

  @NonNull
  public final ImageButton retryButton;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final TextView uploadError;

  @NonNull
  public final ProgressBar uploadProgressBar;

  @NonNull
  public final TextView uploadStatus;

  /**
   * Only stores the views, which must be non-null as the field annotations require;
   * _localFieldCount goes to ViewDataBinding unchanged.
   */
  public LayoutUploadProgressBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton cancelButton, ImageButton retryButton, ImageView thumbnail, TextView uploadError,
      ProgressBar uploadProgressBar, TextView uploadStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelButton = cancelButton;
    this.retryButton = retryButton;
    this.thumbnail = thumbnail;
    this.uploadError = uploadError;
    this.uploadProgressBar = uploadProgressBar;
    this.uploadStatus = uploadStatus;
  }

  @NonNull
  public static LayoutUploadProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // initializes the binding utility; no default component is passed on
    DataBindingComponent mapper = DataBindingUtil.getDefaultComponent();
    // The untyped null selects the four-argument overload, where it becomes the component
    // argument.
    return inflate(inflater, parent, attachToParent, null);
  }

  @NonNull
  public static LayoutUploadProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // initializes the binding utility; no default component is passed on
    DataBindingComponent mapper = DataBindingUtil.getDefaultComponent();
    // With two arguments, null resolves to the Object component overload, which inflates with no
    // parent and never attaches.
    return inflate(inflater, null);
  }

  @Deprecated
  @NonNull
  public static LayoutUploadProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // A non-null parent supplies layout parameters to the inflated root even when attachToParent
    // is false.
    return ViewDataBinding.<LayoutUploadProgressBinding>inflateInternal(inflater, R.layout.layout_upload_progress, parent, attachToParent, component);
  }

  @Deprecated
  @NonNull
  public static LayoutUploadProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing a null parent and false means the returned root is detached and has no layout
    // parameters from a container.
    return ViewDataBinding.<LayoutUploadProgressBinding>inflateInternal(inflater, R.layout.layout_upload_progress, null, false, component);
  }

  public static LayoutUploadProgressBinding bind(@NonNull View view) {
    // initializes the binding utility; no default component is passed on
    DataBindingComponent mapper = DataBindingUtil.getDefaultComponent();
    return bind(view, null);
  }

  @Deprecated
  public static LayoutUploadProgressBinding bind(@NonNull View view, @Nullable Object component) {
    // view should be the root inflated from layout_upload_progress, because the library looks the
    // binding up by that layout id before the cast.
    return (LayoutUploadProgressBinding)bind(component, view, R.layout.layout_upload_progress);
  }
}
