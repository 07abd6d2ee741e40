/*
 * Finds the storage-usage views and tracks whether a rebind is pending. The layout has no
 * variables or observed fields. With sViewsWithIds null, mapBindings finds all 6 views by tag
 * across the root views. The private constructor casts each slot into a base-class field, clears
 * every tag, tags the roots and calls invalidateAll. A rebind only resets the dirty flag.
 */
package com.bellazo.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;


public class LayoutStorageUsageBindingImpl extends LayoutStorageUsageBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Null because no view is found by id. Each slot comes from a tag, and the constructor clears
   * all six tags.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  @Override
  public void executeBindings() {
    // The flag is reset under the instance lock shared with invalidateAll.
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
   * Accepts several root views. mapBindings searches all of them, while the base class keeps
   * root[0] as its root.
   */
  public LayoutStorageUsageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View[] root) {
      this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private LayoutStorageUsageBindingImpl(DataBindingComponent bindingComponent, View[] root, Object[] bindings) {
    // Slots map to fields as follows: 0 hostingBandwidthBar, 1 hostingBandwidthLabel, 2
    // storageBar, 3 storageLabel, 4 imageCountBar, 5 imageCountLabel. The storage pair comes
    // before the image-count pair in slot order even though the parameters list it last.
    super(bindingComponent, root[0], 0
        , (ProgressBar) bindings[0]
        , (TextView) bindings[1]
        , (ProgressBar) bindings[4]
        , (TextView) bindings[5]
        , (ProgressBar) bindings[2]
        , (TextView) bindings[3]
        );
    this.hostingBandwidthBar.setTag(null);
    this.hostingBandwidthLabel.setTag(null);
    this.imageCountBar.setTag(null);
    this.imageCountLabel.setTag(null);
    this.storageBar.setTag(null);
    this.storageLabel.setTag(null);
    // Records the binding on the roots once the tags are cleared, then schedules the first rebind.
    setRootTag(root);
    invalidateAll();
  }
}
