/*
 * Defines the binding for a sub-album row. The row has a name, an image count, a thumbnail and a
 * loading spinner inside a ConstraintLayout. It keeps three boxed values: the image count, a
 * loading flag and the name. The public inflate and bind methods pass a null component to the
 * @Deprecated overloads, which use the list_item_sub_album_info layout. Applying the values to the
 * views is left to the three abstract setters.
 */
package com.bellazo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.bellazo.android.R;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

public abstract class ListItemSubAlbumInfoBinding extends ViewDataBinding {
  /**
   * Receives the count text, which the subclass fills from a string resource rather than from the
   * raw number.
   */
  public final TextView imageCountField;

  public final ConstraintLayout itemLayout;

  public final ProgressBar loadingSpinner;

  public final TextView nameValueField;

  /**
   * Only the thumbnail is held here, and none of the setters writes to it.
   */
  public final ImageView thumbnail;

  /**
   * The boxed types let callers pass null. For the loading flag, the subclass then hides the
   * spinner.
   */
  public Integer mImageCount;

  public Boolean mIsLoading;

  public String mName;

  /**
   * The five views come from the inflated layout and stay fixed for the life of the binding.
   */
  public ListItemSubAlbumInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView imageCountField, ConstraintLayout itemLayout, ProgressBar loadingSpinner,
      TextView nameValueField, ImageView thumbnail) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageCountField = imageCountField;
    this.itemLayout = itemLayout;
    this.loadingSpinner = loadingSpinner;
    this.nameValueField = nameValueField;
    this.thumbnail = thumbnail;
  }

  public abstract void setImageCount(Integer imageCount);

  public Integer getImageCount() {
    return mImageCount;
  }

  public abstract void setIsLoading(Boolean isLoading);

  public Boolean getIsLoading() {
    return mIsLoading;
  }

  public abstract void setName(String name);

  public String getName() {
    return mName;
  }

  /**
   * Inflates into root, attaching only when attachToRoot is true, by way of the four-argument
   * overload with a null component.
   */
  public static ListItemSubAlbumInfoBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
    return inflate(inflater, root, attachToRoot, null);
  }

  public static ListItemSubAlbumInfoBinding inflate(LayoutInflater inflater) {
    DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
    return inflate(inflater, null);
  }

  /**
   * Attaches this binding type to a view already inflated from list_item_sub_album_info.
   */
  public static ListItemSubAlbumInfoBinding bind(View view) {
    DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
    return bind(view, null);
  }

  @Deprecated
  public static ListItemSubAlbumInfoBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<ListItemSubAlbumInfoBinding>inflateInternal(inflater, R.layout.list_item_sub_album_info, root, attachToRoot, component);
  }

  @Deprecated
  public static ListItemSubAlbumInfoBinding inflate(LayoutInflater inflater,
      Object component) {
    return ViewDataBinding.<ListItemSubAlbumInfoBinding>inflateInternal(inflater, R.layout.list_item_sub_album_info, null, false, component);
  }

  @Deprecated
  public static ListItemSubAlbumInfoBinding bind(View view, Object component) {
    return (ListItemSubAlbumInfoBinding)bind(component, view, R.layout.list_item_sub_album_info);
  }
}
