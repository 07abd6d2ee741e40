/*
 * Supplies the view lookup and dirty-flag bookkeeping for the selection-controls layout, which has
 * no variables or observed fields. mapBindings fills 4 slots from one root view: the id map places
 * share, move and delete in slots 1 to 3. Slot 0 is the root ConstraintLayout, which is kept in
 * mboundView0. The constructor clears the root's tag, records this binding on it and schedules the
 * first pass. Later rebinds only clear the flag.
 */
package com.bellazo.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.bellazo.android.R;

import androidx.databinding.DataBindingComponent;

public class LayoutSelectImagesControlsBindingImpl extends LayoutSelectImagesControlsBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // The slots run share 1, move 2, delete 3. The casts below read them back in the reverse order
    // because the base constructor takes delete first.
    sViewsWithIds.put(R.id.share, 1);
    sViewsWithIds.put(R.id.move, 2);
    sViewsWithIds.put(R.id.delete, 3);
  }

  @Override
  public void executeBindings() {
    // Clears pending work under the lock that invalidateAll and hasPendingBindings also take.
    synchronized(this) {
          mDirtyFlags = 0L;
    }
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
  public void invalidateAll() {
    synchronized(this) {
          mDirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  // dirty flag
  private long mDirtyFlags = -1L;

  /**
   * The root layout lives only here, because the base class exposes no field for it.
   */
  @NonNull
  private final ConstraintLayout mboundView0;

  /**
   * Takes one root View and asks mapBindings for 4 slots: the root plus three views in the id map.
   */
  public LayoutSelectImagesControlsBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
      this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private LayoutSelectImagesControlsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (TextView) bindings[3]
        , (TextView) bindings[2]
        , (TextView) bindings[1]
        );
    this.mboundView0 = (ConstraintLayout) bindings[0];
    // The root's tag is cleared before setRootTag stores this binding on it, and invalidateAll
    // then schedules a pass.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
}
