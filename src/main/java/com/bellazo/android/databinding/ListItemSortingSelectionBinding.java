/*
 * Defines the binding for a sort option row: a ConstraintLayout root, a checkmark ImageView and
 * the option TextView. The row also keeps the option label and whether that option is selected.
 * The public inflate and bind methods pass a null component to the @Deprecated overloads, which
 * hand the list_item_sorting_selection layout to ViewDataBinding. Updating the views is left to
 * the abstract setOption and setSelected.
 */
package com.bellazo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.bellazo.android.R;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

public abstract class ListItemSortingSelectionBinding extends ViewDataBinding {
  public final ConstraintLayout itemLayout;

  public final ImageView selectedCheckmark;

  public final TextView sortOption;

  /**
   * Last label passed to setOption. It stays null until the first call.
   */
  public String mOption;

  /**
   * Last flag passed to setSelected. It is a primitive, so it starts out false rather than null.
   */
  public boolean mSelected;

  /**
   * Receives the three views already located in the inflated layout. They are kept in final
   * fields, so a binding never switches to other views.
   */
  public ListItemSortingSelectionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout itemLayout, ImageView selectedCheckmark,
      TextView sortOption) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemLayout = itemLayout;
    this.selectedCheckmark = selectedCheckmark;
    this.sortOption = sortOption;
  }

  public abstract void setOption(String option);

  public String getOption() {
    return mOption;
  }

  public abstract void setSelected(boolean selected);

  public boolean getSelected() {
    return mSelected;
  }

  /**
   * Inflates into root, attaching only when attachToRoot is true, through the four-argument
   * overload with a null component.
   */
  public static ListItemSortingSelectionBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
    return inflate(inflater, root, attachToRoot, null);
  }

  public static ListItemSortingSelectionBinding inflate(LayoutInflater inflater) {
    DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
    return inflate(inflater, null);
  }

  public static ListItemSortingSelectionBinding bind(View view) {
    DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
    return bind(view, null);
  }

  @Deprecated
  public static ListItemSortingSelectionBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<ListItemSortingSelectionBinding>inflateInternal(inflater, R.layout.list_item_sorting_selection, root, attachToRoot, component);
  }

  @Deprecated
  public static ListItemSortingSelectionBinding inflate(LayoutInflater inflater,
      Object component) {
    return ViewDataBinding.<ListItemSortingSelectionBinding>inflateInternal(inflater, R.layout.list_item_sorting_selection, null, false, component);
  }

  @Deprecated
  public static ListItemSortingSelectionBinding bind(View view, Object component) {
    return (ListItemSortingSelectionBinding)bind(component, view, R.layout.list_item_sorting_selection);
  }
}
