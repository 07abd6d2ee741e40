/*
 * Concrete binding for the large album list item, built from a single root view. Six views are
 * found by id through sViewsWithIds, and the root FrameLayout is held privately in mboundView0.
 * None of these views receive bound values, so executeBindings only resets mDirtyFlags. The
 * constructor ends with invalidateAll, which schedules one rebind.
 */
package com.bellazo.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bellazo.android.R;

import androidx.databinding.DataBindingComponent;

public class ListItemAlbumLargeBindingImpl extends ListItemAlbumLargeBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps each view id to its slot in the seven-entry bindings array; slot 0 is left for the root,
   * which mapBindings finds by its tag.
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
   * -1 marks everything dirty until the constructor's invalidateAll narrows it to 0x1 and
   * executeBindings sets it to 0.
   */
  private long mDirtyFlags = -1L;
  public ListItemAlbumLargeBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // 7 is one root plus the six ids registered in the static block.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private ListItemAlbumLargeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot order follows sViewsWithIds: container 1, thumbnails 2, title 3, imageCount 4,
    // moreButton 5, checkbox 6.
    super(bindingComponent, root, 0
        , (android.view.View) bindings[6]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
        , (android.widget.TextView) bindings[4]
        , (android.widget.ImageButton) bindings[5]
        , (android.widget.LinearLayout) bindings[2]
        , (android.widget.TextView) bindings[3]
        );
    // The cast requires the layout's top view to be a FrameLayout; it is the only view found by
    // tag, so it is the only tag cleared.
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
      // Returns true for any id and ignores the value.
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
