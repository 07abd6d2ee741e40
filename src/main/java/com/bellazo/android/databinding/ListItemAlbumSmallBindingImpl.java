/*
 * Concrete binding for the small album list item. It maps six views by id and keeps the root
 * FrameLayout privately. The constructor clears the root tag, records this binding on the root and
 * requests a first rebind. The layout has no variables, so executeBindings only clears the dirty
 * state that invalidateAll set.
 */
package com.bellazo.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bellazo.android.R;

import androidx.databinding.DataBindingComponent;

public class ListItemAlbumSmallBindingImpl extends ListItemAlbumSmallBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Slot numbers index the seven-entry array from mapBindings; slot 0 is reserved for the tagged
   * root.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.container, 1);
    sViewsWithIds.put(R.id.thumbnails, 2);
    sViewsWithIds.put(R.id.title, 3);
    sViewsWithIds.put(R.id.imageCount, 4);
    sViewsWithIds.put(R.id.moreButton, 5);
    sViewsWithIds.put(R.id.checkbox, 6);
  }

  @NonNull
  private final android.widget.FrameLayout mboundView0;

  /**
   * All bits set until invalidateAll replaces them with 0x1 during construction.
   */
  private long mDirtyFlags = -1L;
  public ListItemAlbumSmallBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // 7 slots: the root at 0 and the six ids registered above at 1 to 6.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private ListItemAlbumSmallBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots come from sViewsWithIds: checkbox 6, container 1, imageCount 4, moreButton 5,
    // thumbnails 2 as a GridLayout, title 3.
    super(bindingComponent, root, 0
        , (android.view.View) bindings[6]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
        , (android.widget.TextView) bindings[4]
        , (android.widget.ImageButton) bindings[5]
        , (android.widget.GridLayout) bindings[2]
        , (android.widget.TextView) bindings[3]
        );
    // The cast fails if the layout's top view is not a FrameLayout; clearing its tag leaves it
    // untagged after mapping.
    this.mboundView0 = (android.widget.FrameLayout) bindings[0];
    this.mboundView0.setTag(null);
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
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      // The value is not kept, and the result is true whatever the id.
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
