/*
 * Concrete binding for the upload progress layout, built from an array of root views instead of a
 * single root. The constructor maps every bound view by its tag and hands the views to the base
 * class. It then clears those tags and schedules a first rebind. The layout declares no variables
 * or observed fields, so mDirtyFlags only records that a rebind is pending, and executeBindings
 * just resets it.
 */
package com.bellazo.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBindingComponent;

public class LayoutUploadProgressBindingImpl extends LayoutUploadProgressBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = null;

  /**
   * Starts at -1, with all bits set, so hasPendingBindings reports true from construction until
   * the first executeBindings.
   */
  private long mDirtyFlags = -1L;
  public LayoutUploadProgressBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View[] roots) {
    // With sViewsWithIds null, each of the six slots is filled from a view tag alone.
    this(bindingComponent, roots, ViewDataBinding.mapBindings(bindingComponent, roots, 6, sIncludes, sViewsWithIds));
  }
  private LayoutUploadProgressBindingImpl(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
    // roots[0] becomes the binding root; the slots map thumbnail to 0, the progress bar to 1,
    // status to 2, error to 3, retry to 4 and cancel to 5.
    super(bindingComponent, roots[0], 0
        , (android.widget.ImageButton) bindings[5]
        , (android.widget.ImageButton) bindings[4]
        , (android.widget.ImageView) bindings[0]
        , (android.widget.TextView) bindings[3]
        , (android.widget.ProgressBar) bindings[1]
        , (android.widget.TextView) bindings[2]
        );
    // Clearing the tags keeps the layout tags from being read again once the views are mapped.
    this.cancelButton.setTag(null);
    this.retryButton.setTag(null);
    this.thumbnail.setTag(null);
    this.uploadError.setTag(null);
    this.uploadProgressBar.setTag(null);
    this.uploadStatus.setTag(null);
    setRootTag(roots);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x1 is the only flag this binding uses; any nonzero value means a rebind is pending.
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
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      // The id and value are not stored, and the result is true for every call.
      return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
