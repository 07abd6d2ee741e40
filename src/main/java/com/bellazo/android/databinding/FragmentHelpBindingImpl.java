/*
 * Binds the help layout, which has no variables or observed fields. The constructor only finds the
 * root and the toolbar and clears the root's tag. Its binding methods keep the dirty-flag protocol
 * but have no views to update.
 */
package com.bellazo.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bellazo.android.R;
import androidx.databinding.DataBindingComponent;


public class FragmentHelpBindingImpl extends FragmentHelpBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // The toolbar is reached by id in slot 1. Slot 0 is the root.
    sViewsWithIds.put(R.id.toolbar, 1);
  };

  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  /**
   * Every bit is set until invalidateAll in the constructor resets the value to 0x1.
   */
  private long mDirtyFlags = -1L;

  public FragmentHelpBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private FragmentHelpBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root, @NonNull Object[] bindings) {
    // 0 observed fields, so onFieldChange is never given anything to track.
    super(bindingComponent, root, 0
        , (com.bellazo.android.ui.widgets.PbCenteredToolbar) bindings[1]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // A single bit is enough because no view has a bound value.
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
    // Stores nothing and returns true for any id.
    return true;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Nothing is observed, so no change marks the binding dirty.
    return false;
  }

  @Override
  public void executeBindings() {
    // Only clears the flags, so hasPendingBindings turns false. There are no views to write.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
