/*
 * Holds typed references to the seven views of R.layout.layout_plan and creates bindings for that
 * layout. The views are a Barrier, an ImageButton, three TextViews, a MaterialButton and a Space.
 * The public inflate and bind methods default the component to null. They route through the
 * deprecated overloads to ViewDataBinding.inflateInternal or ViewDataBinding.bind, with the layout
 * id fixed.
 */
package com.bellazo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.bellazo.android.R;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;


public abstract class LayoutPlanBinding extends ViewDataBinding {
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final ImageButton expandButton;

  @NonNull
  public final TextView expandedContent;

  @NonNull
  public final TextView planCost;

  @NonNull
  public final TextView planDescription;

  @NonNull
  public final MaterialButton planType;

  @NonNull
  public final Space spacer;

  /**
   * Assigns fields in parameter order. expandedContent, planCost and planDescription are all
   * TextViews, so swapping their positions would still compile but wire the wrong views.
   */
  public LayoutPlanBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Barrier barrier, ImageButton expandButton, TextView expandedContent, TextView planCost,
      TextView planDescription, MaterialButton planType, Space spacer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barrier = barrier;
    this.expandButton = expandButton;
    this.expandedContent = expandedContent;
    this.planCost = planCost;
    this.planDescription = planDescription;
    this.planType = planType;
    this.spacer = spacer;
  }

  /**
   * The two-argument call resolves to the component overload, so the view is inflated with no
   * parent and attachToRoot false.
   */
  @NonNull
  public static LayoutPlanBinding inflate(@NonNull LayoutInflater inflater) {
    DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
    return inflate(inflater, null);
  }

  /**
   * Inflates the same layout, attached to root only when attachToRoot is true, with a null
   * component.
   */
  @NonNull
  public static LayoutPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
    return inflate(inflater, root, attachToRoot, null);
  }

  /**
   * Wraps views already inflated from layout_plan. The component is passed as null.
   */
  @NonNull
  public static LayoutPlanBinding bind(@NonNull View view) {
    DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
    return bind(view, null);
  }

  /**
   * Every inflate path ends here, where inflateInternal builds the binding for layout_plan with
   * the given component.
   */
  @Deprecated
  @NonNull
  public static LayoutPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.layout_plan, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static LayoutPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.layout_plan, null, false, component);
  }

  @Deprecated
  @Nullable
  public static LayoutPlanBinding bind(@NonNull View view, @Nullable Object component) {
    return ViewDataBinding.<LayoutPlanBinding>bind(component, view, R.layout.layout_plan);
  }
}
