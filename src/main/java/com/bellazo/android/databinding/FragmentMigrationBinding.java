/*
 * Declares the typed holder for the fragment_migration layout, with seven non-null views: a
 * MaterialButton, three ImageViews (image, loading1, loading2) and three TextViews (title,
 * message, status). The inflate methods build the layout through ViewDataBinding.inflateInternal,
 * and the bind methods wrap a view that is already inflated through ViewDataBinding.bind. Each
 * public overload without a component delegates to its component-taking twin with null. Callers
 * get this abstract type, so fragment_migration must produce a subclass of it for the casts to
 * hold.
 */
package com.bellazo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.bellazo.android.R;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;


public abstract class FragmentMigrationBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton button;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView loading1;

  @NonNull
  public final ImageView loading2;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView title;

  /**
   * Views arrive by position in the order button, image, loading1, loading2, message, status,
   * title, and a subclass has to pass them in exactly this order; the base class gets the
   * component, root and observed-field count.
   */
  public FragmentMigrationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton button, ImageView image, ImageView loading1, ImageView loading2,
      TextView message, TextView status, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
    this.image = image;
    this.loading1 = loading1;
    this.loading2 = loading2;
    this.message = message;
    this.status = status;
    this.title = title;
  }

  @NonNull
  public static FragmentMigrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // the default component is read, but no component is passed on
    DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
    // Forwards with a null component, so the four-argument overload inflates; attachToRoot decides
    // whether the tree joins root.
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  @Deprecated
  public static FragmentMigrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates fragment_migration and returns the binding made for it, cast to
    // this type.
    return (FragmentMigrationBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_migration, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMigrationBinding inflate(@NonNull LayoutInflater inflater) {
    // the default component is read, but no component is passed on
    DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
    // Uses the (inflater, component) overload, which inflates without a parent and without
    // attaching.
    return inflate(inflater, null);
  }

  @NonNull
  @Deprecated
  public static FragmentMigrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (FragmentMigrationBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_migration, null, false, component);
  }

  @NonNull
  public static FragmentMigrationBinding bind(@NonNull View view) {
    // the default component is read, but no component is passed on
    DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
    // Forwards with a null component; the view should be the root of an inflated
    // fragment_migration tree.
    return bind(view, null);
  }

  @NonNull
  @Deprecated
  public static FragmentMigrationBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds an existing tree by layout id and casts the result.
    return (FragmentMigrationBinding)bind(component, view, R.layout.fragment_migration);
  }
}
