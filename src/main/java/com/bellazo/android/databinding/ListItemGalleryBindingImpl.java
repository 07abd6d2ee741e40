/*
 * Concrete gallery item binding whose only bound behaviour is swapping the checkbox background
 * between two drawables according to selected. The value enters through setSelected or through
 * setVariable with id 16; either path sets a dirty bit and requests a rebind. executeBindings then
 * takes a snapshot of the flags and the value, resolves the drawable and applies it. invalidateAll
 * sets a separate bit so that the first pass runs even if selected was never set.
 */
package com.bellazo.android.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bellazo.android.R;

import androidx.databinding.DataBindingComponent;

public class ListItemGalleryBindingImpl extends ListItemGalleryBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Only the two views without bindings are found by id; the checkbox and the item layout fill
   * slots 1 and 0 from their tags.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.thumbnail, 2);
    sViewsWithIds.put(R.id.videoOverlay, 3);
  }

  // 0x1L: selected changed, 0x2L: everything invalidated, 0x4L/0x8L: selected false/true
  private long mDirtyFlags = -1L;
  public ListItemGalleryBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // 4 slots: itemLayout 0, checkbox 1, thumbnail 2, videoOverlay 3.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private ListItemGalleryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.view.View) bindings[1]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.ImageView) bindings[3]
        );
    // Only these two views carried tags, so only their tags are cleared.
    this.checkbox.setTag(null);
    this.itemLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // After construction the flags are 0x2, so the first executeBindings sets the outline
      // drawable because selected starts false.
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
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (16 == variableId) {
      // The cast unboxes the value, so passing null throws a NullPointerException instead of
      // returning false.
      setSelected((boolean) variable);
    }
    else {
      // Any id other than 16 is declined, so the caller can tell that this binding has no such
      // variable.
      variableSet = false;
    }
      return variableSet;
  }

  public void setSelected(boolean Selected) {
    this.mSelected = Selected;
    synchronized(this) {
      // OR keeps an already pending 0x2, so a full invalidation is not lost when selected changes
      // before the rebind.
      mDirtyFlags |= 0x1L;
    }
    // Notifies callbacks registered on this binding with the same id 16 that setVariable accepts.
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
      // The flags are copied and cleared under the lock, so a setSelected arriving during the pass
      // sets 0x1 again and triggers another rebind.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Read after the lock is released; if it changes now, the pending 0x1 causes the next pass to
    // correct the background.
    boolean selected = mSelected;
    Drawable checkboxCheckboxCheckedGroupcheckboxCheckboxOutlineGroup = null;

    // 0x3 covers both the selected-changed bit and the full-invalidation bit. Example: flags 0x1
    // with selected true give 0x1 & 0x3 = 1, so the checked drawable is chosen.
    if ((dirtyFlags & 0x3L) != 0) {
                if((dirtyFlags & 0x3L) != 0) {
                    if(selected) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }

                    // The drawable is resolved with the checkbox's own Context, so theme
                    // attributes in the drawable follow that view.
                    checkboxCheckboxCheckedGroupcheckboxCheckboxOutlineGroup = androidx.appcompat.content.res.AppCompatResources.getDrawable(this.checkbox.getContext(), selected ? R.drawable.ic_checkbox_checked_group
                            : R.drawable.ic_checkbox_outline_group);
    }
    // When neither bit is set, the background is left untouched, so a pass with nothing dirty
    // performs no view work.
    if ((dirtyFlags & 0x3L) != 0) {
          this.checkbox.setBackground(checkboxCheckboxCheckedGroupcheckboxCheckboxOutlineGroup);
    }
  }
}
