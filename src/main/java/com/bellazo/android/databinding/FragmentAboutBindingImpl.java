/*
 * Binds the about layout, which has no variables and no observed fields. Construction maps the
 * root and the three views that carry an id into an array, hands the three to the base class, and
 * marks the binding dirty so that one rebind is requested. That rebind only clears the dirty flag,
 * because nothing is bound. hasPendingBindings reports true until the rebind has run.
 */
package com.bellazo.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bellazo.android.R;

/**
 * The fragment_about binding (missing in the first commit; in the form of the other
 * variable-free bindings such as FragmentHelpBindingImpl): the views by id, nothing bound.
 */
public class FragmentAboutBindingImpl extends FragmentAboutBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // Each id maps to its slot in the bindings array. Slot 0 is the root, which is why mapBindings
    // is asked for 4 slots and the constructor reads slots 1 to 3.
    sViewsWithIds.put(R.id.toolbar, 1);
    sViewsWithIds.put(R.id.appVersion, 2);
    sViewsWithIds.put(R.id.appBuild, 3);
  }

  /**
   * Nonzero means a rebind is pending. It starts with all bits set; invalidateAll then sets it to
   * 1 and executeBindings sets it back to 0.
   */
  private long mDirtyFlags = -1L;

  public FragmentAboutBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private FragmentAboutBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root, @NonNull Object[] bindings) {
    // Slots 3, 2 and 1 go to appBuild, appVersion and toolbar, in the order of the base
    // constructor's parameters. The 0 means no local fields, so onFieldChange has nothing to
    // track.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[2]
        , (com.bellazo.android.ui.widgets.PbCenteredToolbar) bindings[1]
        );
    ((View) bindings[0]).setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
