/*
 * Exposes the views of the image-info layout and its bindable ImageInfoViewModel. The views
 * include a nested LayoutImageControlsBinding for the controls, a ViewPager2, the title and
 * description edit fields and a loading overlay. The constructor stores each handle once in a
 * final field. Every static inflate and bind overload ends in ViewDataBinding with
 * R.layout.fragment_image_info, which returns the concrete subclass that implements setViewModel.
 */
package com.bellazo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.bellazo.android.R;
import com.bellazo.android.ui.image.ImageInfoViewModel;
import com.bellazo.android.ui.widgets.CopyLinksView;
import com.bellazo.android.ui.widgets.LoadingOverlay;
import com.bellazo.android.ui.widgets.PbCenteredToolbar;

public abstract class FragmentImageInfoBinding extends ViewDataBinding {
  @NonNull
  public final Barrier barrier;

  /**
   * A binding object for the included controls layout, not a view. Its own views are reached
   * through its fields.
   */
  @NonNull
  public final LayoutImageControlsBinding controls;

  @NonNull
  public final CopyLinksView copyLinks;

  @NonNull
  public final EditText descriptionEditField;

  @NonNull
  public final TextView descriptionLabel;

  @NonNull
  public final View divider1;

  @NonNull
  public final TextView editButton;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineImageBottom;

  @NonNull
  public final Guideline guidelineStart;

  /**
   * Pager and single image view are both held. This type does not set which one is visible.
   */
  @NonNull
  public final ViewPager2 imagePager;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView info;

  @NonNull
  public final FrameLayout linksContainer;

  /**
   * Holds the loading overlay handle. Any link to view model state is set in the subclass.
   */
  @NonNull
  public final LoadingOverlay loading;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final EditText titleEditField;

  @NonNull
  public final TextView titleLabel;

  @NonNull
  public final PbCenteredToolbar toolbar;

  /**
   * The subclass's setViewModel assigns this field. getViewModel returns it as it is, possibly
   * null.
   */
  @Bindable
  public ImageInfoViewModel mViewModel;

  /**
   * The parameters come in alphabetical order, matching the field order. The subclass must pass
   * the views in this same order, because a swapped pair of the same type would still compile.
   */
  public FragmentImageInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Barrier barrier, LayoutImageControlsBinding controls, CopyLinksView copyLinks,
      EditText descriptionEditField, TextView descriptionLabel, View divider1, TextView editButton,
      Guideline guidelineEnd, Guideline guidelineImageBottom, Guideline guidelineStart,
      ViewPager2 imagePager, ImageView imageView, TextView info, FrameLayout linksContainer,
      LoadingOverlay loading, ScrollView scrollView, EditText titleEditField, TextView titleLabel,
      PbCenteredToolbar toolbar) {
    // _localFieldCount sets how many observable fields the subclass may register.
    super(_bindingComponent, _root, _localFieldCount);
    this.barrier = barrier;
    this.controls = controls;
    this.copyLinks = copyLinks;
    this.descriptionEditField = descriptionEditField;
    this.descriptionLabel = descriptionLabel;
    this.divider1 = divider1;
    this.editButton = editButton;
    this.guidelineEnd = guidelineEnd;
    this.guidelineImageBottom = guidelineImageBottom;
    this.guidelineStart = guidelineStart;
    this.imagePager = imagePager;
    this.imageView = imageView;
    this.info = info;
    this.linksContainer = linksContainer;
    this.loading = loading;
    this.scrollView = scrollView;
    this.titleEditField = titleEditField;
    this.titleLabel = titleLabel;
    this.toolbar = toolbar;
  }

  /**
   * Implementations are expected to store the model in mViewModel and schedule a rebind.
   */
  public abstract void setViewModel(@Nullable ImageInfoViewModel viewModel);

  @Nullable
  public ImageInfoViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentImageInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // A null component selects the default binding component.
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  public static FragmentImageInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is neither attached nor given parent layout params.
    return inflate(inflater, null);
  }

  @NonNull
  public static FragmentImageInfoBinding bind(@NonNull View view) {
    // Binds a view that was already inflated, using the default component.
    return bind(view, null);
  }

  @NonNull
  @Deprecated
  public static FragmentImageInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.fragment_image_info, attaching to root only when attachToRoot is true.
    return ViewDataBinding.<FragmentImageInfoBinding>inflateInternal(inflater, R.layout.fragment_image_info, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentImageInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Always inflates with no parent and without attaching.
    return ViewDataBinding.<FragmentImageInfoBinding>inflateInternal(inflater, R.layout.fragment_image_info, null, false, component);
  }

  @NonNull
  @Deprecated
  public static FragmentImageInfoBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from R.layout.fragment_image_info.
    return (FragmentImageInfoBinding)bind(component, view, R.layout.fragment_image_info);
  }
}
