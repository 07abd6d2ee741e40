/*
 * Holds typed references to the views of R.layout.layout_copy_links and creates them, either by
 * inflating that layout or by wrapping a view tree that already exists. Every public static
 * factory ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with the same layout id.
 * When the caller gives no component, the factory passes null. The abstract class only stores the
 * views handed to its constructor. A subclass finds those views and keeps track of whether a
 * rebind is pending.
 */
package com.bellazo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.bellazo.android.R;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

public abstract class LayoutCopyLinksBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView copySubtitle;

  @NonNull
  public final TextView copyTitle;

  @NonNull
  public final TextView directButton;

  @NonNull
  public final TextView directLabel;

  @NonNull
  public final TextView directLinkText;

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  @NonNull
  public final TextView emailButton;

  @NonNull
  public final TextView emailLabel;

  @NonNull
  public final TextView emailLinkText;

  @NonNull
  public final ImageButton expandButton;

  @NonNull
  public final ConstraintLayout expandedContent;

  @NonNull
  public final TextView htmlButton;

  @NonNull
  public final TextView htmlLabel;

  @NonNull
  public final TextView htmlLinkText;

  @NonNull
  public final TextView imgButton;

  @NonNull
  public final TextView imgLabel;

  @NonNull
  public final TextView imgLinkText;

  @NonNull
  public final Barrier labelBarrier;

  /**
   * Stores each view exactly as passed, so arguments must arrive in this declared order. Most of
   * them share the TextView type, so a swapped argument still compiles but wires the wrong view to
   * a field. _localFieldCount goes to ViewDataBinding, which uses it for its count of observed
   * fields.
   */
  public LayoutCopyLinksBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout container, TextView copySubtitle, TextView copyTitle, TextView directButton,
      TextView directLabel, TextView directLinkText, View divider1, View divider2, View divider3,
      TextView emailButton, TextView emailLabel, TextView emailLinkText, ImageButton expandButton,
      ConstraintLayout expandedContent, TextView htmlButton, TextView htmlLabel,
      TextView htmlLinkText, TextView imgButton, TextView imgLabel, TextView imgLinkText,
      Barrier labelBarrier) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.copySubtitle = copySubtitle;
    this.copyTitle = copyTitle;
    this.directButton = directButton;
    this.directLabel = directLabel;
    this.directLinkText = directLinkText;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.emailButton = emailButton;
    this.emailLabel = emailLabel;
    this.emailLinkText = emailLinkText;
    this.expandButton = expandButton;
    this.expandedContent = expandedContent;
    this.htmlButton = htmlButton;
    this.htmlLabel = htmlLabel;
    this.htmlLinkText = htmlLinkText;
    this.imgButton = imgButton;
    this.imgLabel = imgLabel;
    this.imgLinkText = imgLinkText;
    this.labelBarrier = labelBarrier;
  }

  /**
   * The two-argument call resolves to the component overload below, so the view is inflated with
   * root null and attachToRoot false. The new view is not added to any parent.
   */
  @NonNull
  public static LayoutCopyLinksBinding inflate(@NonNull LayoutInflater inflater) {
    DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
    return inflate(inflater, null);
  }

  /**
   * With attachToRoot true the inflated view is added to root. With false, root only supplies
   * layout parameters. The component is passed as null.
   */
  @NonNull
  public static LayoutCopyLinksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
    return inflate(inflater, root, attachToRoot, null);
  }

  /**
   * Wraps a view that was already inflated from this layout instead of inflating a new one. The
   * component is passed as null.
   */
  @NonNull
  public static LayoutCopyLinksBinding bind(@NonNull View view) {
    DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
    return bind(view, null);
  }

  /**
   * Every inflate path ends here with the layout id fixed to layout_copy_links. A non-null
   * component is forwarded unchanged to inflateInternal.
   */
  @Deprecated
  @NonNull
  public static LayoutCopyLinksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.layout_copy_links, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static LayoutCopyLinksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.layout_copy_links, null, false, component);
  }

  @Deprecated
  @Nullable
  public static LayoutCopyLinksBinding bind(@NonNull View view, @Nullable Object component) {
    return ViewDataBinding.<LayoutCopyLinksBinding>bind(component, view, R.layout.layout_copy_links);
  }
}
