/*
 * Defines the binding for one pager page, which holds a photo ImageView and an ExoPlayer
 * StyledPlayerView inside a ConstraintLayout. It declares no bound variables, so it exposes only
 * the views, and callers fill them directly. The public inflate and bind methods pass a null
 * component to the @Deprecated overloads, which use the pager_item_image layout.
 */
package com.bellazo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.bellazo.android.R;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

public abstract class PagerItemImageBinding extends ViewDataBinding {
  public final ConstraintLayout itemLayout;

  public final ImageView photo;

  /**
   * Player view for video content in the same page as the photo. The binding never configures it.
   */
  public final StyledPlayerView video;

  /**
   * Receives the three views already located in the inflated layout and keeps them in final
   * fields.
   */
  public PagerItemImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout itemLayout, ImageView photo, StyledPlayerView video) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemLayout = itemLayout;
    this.photo = photo;
    this.video = video;
  }

  /**
   * Inflates into root, attaching only when attachToRoot is true, through the four-argument
   * overload with a null component.
   */
  public static PagerItemImageBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
    return inflate(inflater, root, attachToRoot, null);
  }

  public static PagerItemImageBinding inflate(LayoutInflater inflater) {
    DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
    return inflate(inflater, null);
  }

  /**
   * Attaches this binding type to a view already inflated from pager_item_image.
   */
  public static PagerItemImageBinding bind(View view) {
    DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
    return bind(view, null);
  }

  @Deprecated
  public static PagerItemImageBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<PagerItemImageBinding>inflateInternal(inflater, R.layout.pager_item_image, root, attachToRoot, component);
  }

  @Deprecated
  public static PagerItemImageBinding inflate(LayoutInflater inflater,
      Object component) {
    return ViewDataBinding.<PagerItemImageBinding>inflateInternal(inflater, R.layout.pager_item_image, null, false, component);
  }

  @Deprecated
  public static PagerItemImageBinding bind(View view, Object component) {
    return (PagerItemImageBinding)bind(component, view, R.layout.pager_item_image);
  }
}
