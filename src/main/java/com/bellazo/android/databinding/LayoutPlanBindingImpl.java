/*
 * Finds the plan layout's views and tracks whether a rebind is pending. The layout has no
 * variables or observed fields. Because sViewsWithIds is null, mapBindings locates all 7 views by
 * their tags across the root views. The private constructor casts each slot into a base-class
 * field, clears every tag, tags the roots and calls invalidateAll. A rebind only resets the flag.
 */
package com.bellazo.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import androidx.databinding.DataBindingComponent;


public class LayoutPlanBindingImpl extends LayoutPlanBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * No view is found by id, so every slot comes from a view tag. That is why all seven tags are
   * cleared below.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  @Override
  public void executeBindings() {
    // The instance lock guards mDirtyFlags against a concurrent invalidateAll.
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
   * Accepts several root views. mapBindings searches all of them, while the base class keeps only
   * root[0] as its root.
   */
  public LayoutPlanBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View[] root) {
      this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private LayoutPlanBindingImpl(DataBindingComponent bindingComponent, View[] root, Object[] bindings) {
    // Slots map to fields as follows: 0 planType, 1 planDescription, 2 planCost, 3 barrier, 4
    // spacer, 5 expandButton, 6 expandedContent.
    super(bindingComponent, root[0], 0
        , (Barrier) bindings[3]
        , (ImageButton) bindings[5]
        , (TextView) bindings[6]
        , (TextView) bindings[2]
        , (TextView) bindings[1]
        , (MaterialButton) bindings[0]
        , (Space) bindings[4]
        );
    this.barrier.setTag(null);
    this.expandButton.setTag(null);
    this.expandedContent.setTag(null);
    this.planCost.setTag(null);
    this.planDescription.setTag(null);
    this.planType.setTag(null);
    this.spacer.setTag(null);
    // The binding is recorded on the roots after their tags are cleared, and then the first rebind
    // is scheduled.
    setRootTag(root);
    invalidateAll();
  }
}
