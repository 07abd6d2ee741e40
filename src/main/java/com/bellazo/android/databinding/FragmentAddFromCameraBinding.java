/*
 * Gives typed access to the image view and toolbar of the fragment_add_from_camera layout. Static
 * inflate and bind methods create or attach the binding. The shorter overloads pass a null binding
 * component and delegate to the deprecated ones, which call ViewDataBinding with this layout's
 * resource id.
 */
package com.bellazo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bellazo.android.R;

public abstract class FragmentAddFromCameraBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final android.widget.ImageView image;
  @NonNull
  public final com.bellazo.android.ui.widgets.PbCenteredToolbar toolbar;
  /**
   * Stores the two view references handed up by the subclass after it has mapped the tree.
   * _localFieldCount is the number of observable slots that subclass uses.
   */
  public FragmentAddFromCameraBinding(Object _bindingComponent, View _root,
      int _localFieldCount, android.widget.ImageView image,
      com.bellazo.android.ui.widgets.PbCenteredToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
    this.toolbar = toolbar;
  }
  @NonNull
  public static FragmentAddFromCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with a null binding component.
    return inflate(inflater, root, attachToRoot, null);
  }
  @NonNull
  public static FragmentAddFromCameraBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is not attached anywhere.
    return inflate(inflater, null);
  }
  @NonNull
  public static FragmentAddFromCameraBinding bind(@NonNull View view) {
    // Attaches to an already inflated view, again with a null component.
    return bind(view, null);
  }
  @Deprecated
  @NonNull
  public static FragmentAddFromCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // The layout id fixes which layout is inflated. attachToRoot decides whether the result is
    // added to root.
    return ViewDataBinding.<FragmentAddFromCameraBinding>inflateInternal(inflater, R.layout.fragment_add_from_camera, root, attachToRoot, component);
  }
  @Deprecated
  @NonNull
  public static FragmentAddFromCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentAddFromCameraBinding>inflateInternal(inflater, R.layout.fragment_add_from_camera, null, false, component);
  }
  @Deprecated
  @NonNull
  public static FragmentAddFromCameraBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view belonging to fragment_add_from_camera, whose binding class is
    // this one.
    return (FragmentAddFromCameraBinding)bind(component, view, R.layout.fragment_add_from_camera);
  }
}
