/*
 * Defines the binding for the sorting category header row. It holds the header's TextView, its
 * ConstraintLayout root and the category string the header shows. The three public inflate and
 * bind methods pass a null component to the three @Deprecated overloads. Those overloads hand the
 * list_item_sorting_category_header layout to ViewDataBinding. Writing the text into the view is
 * left to the abstract setCategory, which the subclass implements.
 */
package com.bellazo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.bellazo.android.R;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

public abstract class ListItemSortingCategoryHeaderBinding extends ViewDataBinding {
  public final TextView category;

  public final ConstraintLayout itemLayout;

  /**
   * Holds the last value given to setCategory. getCategory returns this field and never reads the
   * view.
   */
  public String mCategory;

  /**
   * Receives views already located in the inflated layout. _localFieldCount goes unchanged to
   * ViewDataBinding.
   */
  public ListItemSortingCategoryHeaderBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView category, ConstraintLayout itemLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.category = category;
    this.itemLayout = itemLayout;
  }

  public abstract void setCategory(String category);

  public String getCategory() {
    return mCategory;
  }

  /**
   * Inflates into root, attaching only when attachToRoot is true, by delegating to the
   * four-argument overload with a null component.
   */
  public static ListItemSortingCategoryHeaderBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
    return inflate(inflater, root, attachToRoot, null);
  }

  public static ListItemSortingCategoryHeaderBinding inflate(LayoutInflater inflater) {
    DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
    return inflate(inflater, null);
  }

  /**
   * Wraps a view already inflated from this layout, through the two-argument bind with a null
   * component.
   */
  public static ListItemSortingCategoryHeaderBinding bind(View view) {
    DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
    return bind(view, null);
  }

  /**
   * Every public inflate path ends in this overload or the next one, so a change of layout
   * resource has to be made in both of them and in bind.
   */
  @Deprecated
  public static ListItemSortingCategoryHeaderBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<ListItemSortingCategoryHeaderBinding>inflateInternal(inflater, R.layout.list_item_sorting_category_header, root, attachToRoot, component);
  }

  @Deprecated
  public static ListItemSortingCategoryHeaderBinding inflate(LayoutInflater inflater,
      Object component) {
    return ViewDataBinding.<ListItemSortingCategoryHeaderBinding>inflateInternal(inflater, R.layout.list_item_sorting_category_header, null, false, component);
  }

  @Deprecated
  public static ListItemSortingCategoryHeaderBinding bind(View view, Object component) {
    return (ListItemSortingCategoryHeaderBinding)bind(component, view, R.layout.list_item_sorting_category_header);
  }
}
