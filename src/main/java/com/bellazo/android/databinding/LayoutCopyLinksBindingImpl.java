/*
 * Supplies the view lookup and dirty-flag bookkeeping for the copy-links layout, which has no data
 * variables or observed fields. The public constructor asks mapBindings to fill a 21-slot array
 * from the root views, using sViewsWithIds to place the views that have ids in slots 2 to 20. The
 * private constructor then casts each slot into a base-class field, clears the two tagged views'
 * tags, tags the roots and marks everything dirty. A rebind only clears the dirty flag, because
 * nothing is written to the views.
 */
package com.bellazo.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.bellazo.android.R;

import androidx.databinding.DataBindingComponent;

public class LayoutCopyLinksBindingImpl extends LayoutCopyLinksBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps each view id to its slot in the bindings array. Slots 0 and 1 are not listed, and they
   * are the two views whose tags the constructor clears.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // For example, R.id.copyTitle goes to slot 2, and the private constructor reads bindings[2] as
    // copyTitle. If a number here changes, the matching cast below must change with it.
    sViewsWithIds.put(R.id.copyTitle, 2);
    sViewsWithIds.put(R.id.copySubtitle, 3);
    sViewsWithIds.put(R.id.directButton, 4);
    sViewsWithIds.put(R.id.htmlButton, 5);
    sViewsWithIds.put(R.id.imgButton, 6);
    sViewsWithIds.put(R.id.emailButton, 7);
    sViewsWithIds.put(R.id.expandButton, 8);
    sViewsWithIds.put(R.id.emailLabel, 9);
    sViewsWithIds.put(R.id.divider1, 10);
    sViewsWithIds.put(R.id.directLabel, 11);
    sViewsWithIds.put(R.id.divider2, 12);
    sViewsWithIds.put(R.id.htmlLabel, 13);
    sViewsWithIds.put(R.id.divider3, 14);
    sViewsWithIds.put(R.id.imgLabel, 15);
    sViewsWithIds.put(R.id.labelBarrier, 16);
    sViewsWithIds.put(R.id.emailLinkText, 17);
    sViewsWithIds.put(R.id.directLinkText, 18);
    sViewsWithIds.put(R.id.htmlLinkText, 19);
    sViewsWithIds.put(R.id.imgLinkText, 20);
  }

  @Override
  public void executeBindings() {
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
   * mapBindings walks the root views and returns 21 slots for the private constructor to consume.
   * mDirtyFlags starts at -1L, so hasPendingBindings reports true from creation until
   * executeBindings runs.
   */
  public LayoutCopyLinksBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View[] root) {
      this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
  }
  /**
   * Each cast's slot must agree with sViewsWithIds. For example, copySubtitle reads bindings[3]
   * because R.id.copySubtitle maps to 3.
   */
  private LayoutCopyLinksBindingImpl(DataBindingComponent bindingComponent, View[] root, Object[] bindings) {
    super(bindingComponent, root[0], 0
        , (ConstraintLayout) bindings[0]
        , (TextView) bindings[3]
        , (TextView) bindings[2]
        , (TextView) bindings[4]
        , (TextView) bindings[11]
        , (TextView) bindings[18]
        , (View) bindings[10]
        , (View) bindings[12]
        , (View) bindings[14]
        , (TextView) bindings[7]
        , (TextView) bindings[9]
        , (TextView) bindings[17]
        , (ImageButton) bindings[8]
        , (ConstraintLayout) bindings[1]
        , (TextView) bindings[5]
        , (TextView) bindings[13]
        , (TextView) bindings[19]
        , (TextView) bindings[6]
        , (TextView) bindings[15]
        , (TextView) bindings[20]
        , (Barrier) bindings[16]
        );
    // Clears the tags on the views in slots 0 and 1, the two slots that sViewsWithIds does not
    // list.
    this.container.setTag(null);
    this.expandedContent.setTag(null);
    // setRootTag records this binding on the root views so that later bind calls find it.
    // invalidateAll comes last and schedules the first pass.
    setRootTag(root);
    invalidateAll();
  }
}
