/*
 * Binds the pager page views without any data variables. The constructor maps the views and marks
 * the binding dirty, and executeBindings only clears that flag, so no view is written by the
 * binding itself. The photo and video views are found by their ids, and the root is located by its
 * tag.
 */
package com.bellazo.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.bellazo.android.R;

import androidx.databinding.DataBindingComponent;

public class PagerItemImageBindingImpl extends PagerItemImageBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps the photo id to slot 1 and the video id to slot 2. Slot 0 is the root, which is found by
   * its tag.
   */
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.photo, 1);
    sViewsWithIds.put(R.id.video, 2);
  }

  private long mDirtyFlags = -1L;

  public PagerItemImageBindingImpl(DataBindingComponent bindingComponent, View root) {
    // The array size of 3 matches the root plus the two views listed in sViewsWithIds.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private PagerItemImageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (android.widget.ImageView) bindings[1]
        , (com.google.android.exoplayer2.ui.StyledPlayerView) bindings[2]
        );
    // Only the root's tag is cleared, because the other two views were located by id rather than
    // by tag.
    this.itemLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // A single bit is enough, since there are no variables to track; it only keeps
        // hasPendingBindings true until the first pass.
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
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    // no bound variables, only clear the dirty state
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
