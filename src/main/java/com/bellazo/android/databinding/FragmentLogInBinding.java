/*
 * Declares the typed holder for the fragment_log_in layout, with a divider, a ViewPager and a
 * PbTabLayout, each kept as a non-null final field. The inflate methods build the layout through
 * ViewDataBinding.inflateInternal, and the bind methods wrap a view that is already inflated
 * through ViewDataBinding.bind. Every overload without a component passes null to its
 * component-taking twin. The object the base class builds is cast to this abstract type, so the
 * cast holds only while fragment_log_in produces a subclass of it.
 */
package com.bellazo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.bellazo.android.R;
import com.bellazo.android.ui.widgets.PbTabLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;


public abstract class FragmentLogInBinding extends ViewDataBinding {
  @NonNull
  public final View divider;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final PbTabLayout tabs;

  /**
   * Receives views that were already found in the layout and passes the component, the root and
   * the count of observed fields to the base class; callers pass the views by position in this
   * exact order.
   */
  public FragmentLogInBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View divider, ViewPager pager, PbTabLayout tabs) {
    super(_bindingComponent, _root, _localFieldCount);
    this.divider = divider;
    this.pager = pager;
    this.tabs = tabs;
  }

  @NonNull
  public static FragmentLogInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // the default component is read, but no component is passed on
    DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
    // Passes a null component on, so the four-argument overload does the inflation, and
    // attachToRoot decides whether the new tree is added to root.
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  @Deprecated
  public static FragmentLogInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (FragmentLogInBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_log_in, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLogInBinding inflate(@NonNull LayoutInflater inflater) {
    // the default component is read, but no component is passed on
    DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
    // Resolves to the (inflater, component) overload, which inflates with no parent and
    // attachToRoot set to false.
    return inflate(inflater, null);
  }

  @NonNull
  @Deprecated
  public static FragmentLogInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (FragmentLogInBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_log_in, null, false, component);
  }

  @NonNull
  public static FragmentLogInBinding bind(@NonNull View view) {
    // the default component is read, but no component is passed on
    DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
    // Delegates with a null component; the view is expected to be the root of an inflated
    // fragment_log_in tree.
    return bind(view, null);
  }

  @NonNull
  @Deprecated
  public static FragmentLogInBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The result of ViewDataBinding.bind is cast down to this type, with the layout id naming
    // which binding to build.
    return (FragmentLogInBinding)bind(component, view, R.layout.fragment_log_in);
  }
}
