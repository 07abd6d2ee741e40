/*
 * Gives typed access to the recycler view and toolbar of the fragment_add_from_gallery layout. The
 * public inflate and bind overloads pass a null binding component down to the deprecated ones.
 * Those call ViewDataBinding with this layout's resource id and return the binding.
 */
package com.bellazo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bellazo.android.R;

public abstract class FragmentAddFromGalleryBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerview;
  @NonNull
  public final com.bellazo.android.ui.widgets.PbCenteredToolbar toolbar;
  /**
   * Keeps the view references the subclass found while mapping the tree. _localFieldCount is the
   * number of observable slots it uses.
   */
  public FragmentAddFromGalleryBinding(Object _bindingComponent, View _root,
      int _localFieldCount, androidx.recyclerview.widget.RecyclerView recyclerview,
      com.bellazo.android.ui.widgets.PbCenteredToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerview = recyclerview;
    this.toolbar = toolbar;
  }
  @NonNull
  public static FragmentAddFromGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with a null binding component.
    return inflate(inflater, root, attachToRoot, null);
  }
  @NonNull
  public static FragmentAddFromGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent view.
    return inflate(inflater, null);
  }
  @NonNull
  public static FragmentAddFromGalleryBinding bind(@NonNull View view) {
    // Binds an already inflated view, with a null component.
    return bind(view, null);
  }
  @Deprecated
  @NonNull
  public static FragmentAddFromGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // Inflates fragment_add_from_gallery and adds it to root only when attachToRoot is true.
    return ViewDataBinding.<FragmentAddFromGalleryBinding>inflateInternal(inflater, R.layout.fragment_add_from_gallery, root, attachToRoot, component);
  }
  @Deprecated
  @NonNull
  public static FragmentAddFromGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentAddFromGalleryBinding>inflateInternal(inflater, R.layout.fragment_add_from_gallery, null, false, component);
  }
  @Deprecated
  @NonNull
  public static FragmentAddFromGalleryBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from fragment_add_from_gallery.
    return (FragmentAddFromGalleryBinding)bind(component, view, R.layout.fragment_add_from_gallery);
  }
}
