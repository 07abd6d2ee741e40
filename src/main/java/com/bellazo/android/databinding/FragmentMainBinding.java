/*
 * Declares the typed holder for the fragment_main layout: a DrawerLayout, a FrameLayout named
 * drawer, and a ConstraintLayout named content, all non-null and final. The inflate methods build
 * the layout through ViewDataBinding.inflateInternal, and the bind methods wrap a view that is
 * already inflated through ViewDataBinding.bind. Each public overload without a component
 * delegates to its component-taking twin with null. The returned object is cast to this abstract
 * type, so fragment_main has to produce a subclass of it.
 */
package com.bellazo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import com.bellazo.android.R;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;


public abstract class FragmentMainBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final FrameLayout drawer;

  @NonNull
  public final DrawerLayout drawerLayout;

  /**
   * Stores the three views handed in by position; the base class receives the component, the root
   * and the number of observed fields.
   */
  public FragmentMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout content, FrameLayout drawer, DrawerLayout drawerLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.content = content;
    this.drawer = drawer;
    this.drawerLayout = drawerLayout;
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // the default component is read, but no component is passed on
    DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
    // Forwards with a null component, so inflation happens in the four-argument overload;
    // attachToRoot controls whether the tree is added to root.
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  @Deprecated
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates fragment_main into root and returns the binding built for it, which
    // is cast here.
    return (FragmentMainBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_main, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater) {
    // the default component is read, but no component is passed on
    DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
    // Picks the (inflater, component) overload, which inflates with no parent and does not attach.
    return inflate(inflater, null);
  }

  @NonNull
  @Deprecated
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (FragmentMainBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_main, null, false, component);
  }

  @NonNull
  public static FragmentMainBinding bind(@NonNull View view) {
    // the default component is read, but no component is passed on
    DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
    // Forwards with a null component; the view should be the root of an inflated fragment_main
    // tree.
    return bind(view, null);
  }

  @NonNull
  @Deprecated
  public static FragmentMainBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds an existing view tree by layout id and casts the result to this type.
    return (FragmentMainBinding)bind(component, view, R.layout.fragment_main);
  }
}
