/*
 * Holds typed references to the plans screen's thirteen views, plus the PlansViewModel layout
 * variable. The views include the current plan text and its PlanView, a WrapContentViewPager with
 * its PbTabLayout, restore and legal buttons, and two guidelines with a divider. The constructor
 * copies each view argument into its final field. setViewModel is left to a subclass that writes
 * mViewModel, which getViewModel returns. The static inflate overloads end in
 * ViewDataBinding.inflateInternal with R.layout.fragment_plans, and the bind overloads end in
 * ViewDataBinding.bind for that layout; the forms without a component argument forward null.
 */
package com.bellazo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.bellazo.android.R;
import com.bellazo.android.ui.plans.PlansViewModel;
import com.bellazo.android.ui.plans.WrapContentViewPager;
import com.bellazo.android.ui.widgets.PbCenteredToolbar;
import com.bellazo.android.ui.widgets.PbTabLayout;
import com.bellazo.android.ui.widgets.PlanView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;


public abstract class FragmentPlansBinding extends ViewDataBinding {
  @NonNull
  public final TextView currentPlan;

  @NonNull
  public final PlanView currentPlanContainer;

  @NonNull
  public final TextView disclaimer;

  @NonNull
  public final View divider1;

  /**
   * Guideline views appear here because they carry ids in the layout, even though a
   * ConstraintLayout guideline draws nothing.
   */
  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final MaterialButton legalButton;

  @NonNull
  public final TextView other;

  @NonNull
  public final WrapContentViewPager pager;

  @NonNull
  public final MaterialButton restoreButton;

  @NonNull
  public final PbTabLayout tabs;

  @NonNull
  public final PbCenteredToolbar toolbar;

  @NonNull
  public final TextView upgrade;

  /**
   * Public and non-final so the subclass can assign it; it is null until setViewModel runs.
   */
  public PlansViewModel mViewModel;

  /**
   * Arguments must arrive in this exact order, since the four TextViews, or the two Guidelines,
   * could be swapped without any type error.
   */
  public FragmentPlansBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView currentPlan, PlanView currentPlanContainer, TextView disclaimer, View divider1,
      Guideline guidelineEnd, Guideline guidelineStart, MaterialButton legalButton, TextView other,
      WrapContentViewPager pager, MaterialButton restoreButton, PbTabLayout tabs,
      PbCenteredToolbar toolbar, TextView upgrade) {
    // _localFieldCount fixes how many observer slots the subclass can register for change
    // callbacks.
    super(_bindingComponent, _root, _localFieldCount);
    this.currentPlan = currentPlan;
    this.currentPlanContainer = currentPlanContainer;
    this.disclaimer = disclaimer;
    this.divider1 = divider1;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.legalButton = legalButton;
    this.other = other;
    this.pager = pager;
    this.restoreButton = restoreButton;
    this.tabs = tabs;
    this.toolbar = toolbar;
    this.upgrade = upgrade;
  }

  public abstract void setViewModel(@Nullable PlansViewModel viewModel);

  @Nullable
  public PlansViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentPlansBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
    // Forwards a null component to the deprecated overload, which performs the inflation.
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  public static FragmentPlansBinding inflate(@NonNull LayoutInflater inflater) {
    DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
    return inflate(inflater, null);
  }

  @NonNull
  @Deprecated
  public static FragmentPlansBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentPlansBinding>inflateInternal(inflater, R.layout.fragment_plans, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentPlansBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the returned root has no parent until the
    // caller adds it.
    return ViewDataBinding.<FragmentPlansBinding>inflateInternal(inflater, R.layout.fragment_plans, null, false, component);
  }

  public static FragmentPlansBinding bind(@NonNull View view) {
    DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
    return bind(view, null);
  }

  @Deprecated
  public static FragmentPlansBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentPlansBinding)bind(component, view, R.layout.fragment_plans);
  }
}
