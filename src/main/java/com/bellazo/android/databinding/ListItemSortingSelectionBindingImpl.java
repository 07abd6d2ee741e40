/*
 * Shows one sort option and marks it with a checkmark when selected. setSelected sets bit 0 and
 * setOption sets bit 1, while invalidateAll sets bit 2. Each setter then asks for a rebind.
 * executeBindings takes and clears the flags under the lock and updates only the views whose bits,
 * or the invalidate-all bit, are set. setVariable sends id 16 to setSelected and id 12 to
 * setOption.
 */
package com.bellazo.android.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.bellazo.android.R;

import androidx.databinding.DataBindingComponent;

public class ListItemSortingSelectionBindingImpl extends ListItemSortingSelectionBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = null;

  // bit 0: selected, bit 1: option, bit 2: invalidate all
  private long mDirtyFlags = -1L;

  public ListItemSortingSelectionBindingImpl(DataBindingComponent bindingComponent,
      View root) {
    // The three slots are 0 for the root layout, 1 for the option TextView and 2 for the checkmark
    // ImageView, in line with the casts below.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private ListItemSortingSelectionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.TextView) bindings[1]
        );
    this.itemLayout.setTag(null);
    this.selectedCheckmark.setTag(null);
    this.sortOption.setTag(null);
    setRootTag(root);
    // Sets only bit 2, so the first pass both sets the checkmark and writes the label, even when
    // no setter has been called.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x4L;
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
    // The value for id 16 is unboxed from Boolean, so passing null for it throws
    // NullPointerException. A String is expected for id 12, and any other id returns false.
    if (16 == variableId) {
      setSelected((Boolean) variable);
    }
    else if (12 == variableId) {
      setOption((String) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setOption(String Option) {
    this.mOption = Option;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(12);
    super.requestRebind();
  }

  public void setSelected(boolean Selected) {
    this.mSelected = Selected;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(16);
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
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    boolean selected = mSelected;
    String option = mOption;
    Drawable selectedCheckmarkDrawable = null;

    // Mask 0x5 is bit 0 (setSelected) plus bit 2 (invalidateAll). The drawable is chosen only when
    // one of them is set.
    if ((dirtyFlags & 0x5L) != 0) {
      if ((dirtyFlags & 0x5L) != 0) {
        if(selected) {
            dirtyFlags |= 0x10L;
        } else {
            dirtyFlags |= 0x8L;
        }
      }
      // the checkmark is only shown for the selected option
      if(selected) {
        selectedCheckmarkDrawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(this.selectedCheckmark.getContext(), R.drawable.ic_baseline_check_24_blue);
      }
    }
    if ((dirtyFlags & 0x5L) != 0) {
      // An unselected option keeps a null drawable, so the checkmark is cleared rather than left
      // over from an earlier bind of a reused row.
      this.selectedCheckmark.setImageDrawable(selectedCheckmarkDrawable);
    }
    // Mask 0x6 is bit 1 (setOption) plus bit 2. A lone setSelected(true) leaves the flags at 0x1,
    // and 0x1 & 0x6 is zero, so the label is not rewritten.
    if ((dirtyFlags & 0x6L) != 0) {
      this.sortOption.setText(option);
    }
  }
}
