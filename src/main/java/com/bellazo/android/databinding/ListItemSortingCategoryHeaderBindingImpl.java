/*
 * Copies the category string into the header TextView whenever it changes. setCategory stores the
 * value, sets bit 0 of mDirtyFlags and asks for a rebind, while invalidateAll sets bit 1 instead.
 * executeBindings later takes and clears the flags under the lock, then writes the text if either
 * bit was set. A setVariable call with id 5 takes the same path as setCategory.
 */
package com.bellazo.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBindingComponent;

public class ListItemSortingCategoryHeaderBindingImpl extends ListItemSortingCategoryHeaderBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = null;

  // bit 0: category, bit 1: invalidate all
  private long mDirtyFlags = -1L;

  public ListItemSortingCategoryHeaderBindingImpl(DataBindingComponent bindingComponent,
      View root) {
    // mapBindings fills a two-slot array in which index 0 is the root ConstraintLayout and index 1
    // is the category TextView, matching the casts in the private constructor.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private ListItemSortingCategoryHeaderBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[1]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        );
    // The views were found through their tags, which are cleared once mapped. The root view then
    // records this binding.
    this.category.setTag(null);
    this.itemLayout.setTag(null);
    setRootTag(root);
    // Sets the invalidate-all bit, so the first pass writes the text even if setCategory is never
    // called; in that case the text is set to null.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns rather than ORs, because bit 1 on its own already makes executeBindings refresh
        // every view.
        mDirtyFlags = 0x2L;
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
    // Only id 5, the same id setCategory reports, is accepted and every other id returns false.
    // The value is cast to String, so any other type throws ClassCastException.
    if (5 == variableId) {
      setCategory((String) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setCategory(String Category) {
    this.mCategory = Category;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(5);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // The flags are read and zeroed together under the lock. A setter that runs after this point
      // therefore leaves its bit for the next pass instead of losing it.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    String category = mCategory;
    // Mask 0x3 covers bit 0 (setCategory) and bit 1 (invalidateAll). After construction the flags
    // are 0x2, and 0x2 & 0x3 is non-zero, so the text is written.
    if ((dirtyFlags & 0x3L) != 0) {
      this.category.setText(category);
    }
  }
}
