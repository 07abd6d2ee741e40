/*
 * Exposes the plan list layout, whose only referenced view is a RecyclerView, as a typed binding
 * with a single public list field. The static inflate overloads all reach
 * ViewDataBinding.inflateInternal with R.layout.fragment_plan_list. The bind overloads reach
 * ViewDataBinding.bind for that layout, passing a null component when none is given.
 */
package com.bellazo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.bellazo.android.R;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;


public abstract class FragmentPlanListBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView list;

  public FragmentPlanListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView list) {
    // _localFieldCount sets how many observer slots the base class reserves; the implementation
    // passes zero.
    super(_bindingComponent, _root, _localFieldCount);
    this.list = list;
  }

  @NonNull
  public static FragmentPlanListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  public static FragmentPlanListBinding inflate(@NonNull LayoutInflater inflater) {
    DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
    return inflate(inflater, null);
  }

  @NonNull
  @Deprecated
  public static FragmentPlanListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentPlanListBinding>inflateInternal(inflater, R.layout.fragment_plan_list, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentPlanListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the returned RecyclerView has no parent
    // until the caller adds it.
    return ViewDataBinding.<FragmentPlanListBinding>inflateInternal(inflater, R.layout.fragment_plan_list, null, false, component);
  }

  public static FragmentPlanListBinding bind(@NonNull View view) {
    DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
    return bind(view, null);
  }

  @Deprecated
  public static FragmentPlanListBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentPlanListBinding)bind(component, view, R.layout.fragment_plan_list);
  }
}
