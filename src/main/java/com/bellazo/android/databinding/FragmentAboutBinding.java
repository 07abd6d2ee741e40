/*
 * Gives the about screen typed handles to its PbCenteredToolbar and the two text views appVersion
 * and appBuild. The concrete binding looks these views up in the inflated layout and passes them
 * to the protected constructor, which only stores them. There is no view model and no variable to
 * set.
 */
package com.bellazo.android.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.bellazo.android.ui.widgets.PbCenteredToolbar;

/**
 * Binding for fragment_about (missing in the first commit; written from AboutFragment, which
 * inflates the layout through DataBindingUtil and reads these views). No view model.
 */
public abstract class FragmentAboutBinding extends ViewDataBinding {
  @NonNull
  public final TextView appBuild;

  @NonNull
  public final TextView appVersion;

  @NonNull
  public final PbCenteredToolbar toolbar;

  protected FragmentAboutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView appBuild, TextView appVersion, PbCenteredToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBuild = appBuild;
    this.appVersion = appVersion;
    this.toolbar = toolbar;
  }
}
