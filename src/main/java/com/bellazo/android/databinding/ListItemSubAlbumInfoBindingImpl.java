/*
 * Fills a sub-album row from its name, image count and loading flag. The setters set bits 0, 1 and
 * 2 of mDirtyFlags and request a rebind, while invalidateAll sets bit 3. executeBindings clears
 * the flags under the lock and then works out the text and visibility for each changed value
 * before writing them. It formats the count text from a string resource, maps the loading flag to
 * VISIBLE or GONE for the spinner and copies the name unchanged. setVariable routes ids 11, 9 and
 * 10 to setName, setImageCount and setIsLoading.
 */
package com.bellazo.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.bellazo.android.R;

import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.DataBindingComponent;

public class ListItemSubAlbumInfoBindingImpl extends ListItemSubAlbumInfoBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * The thumbnail is located by its view id into slot 4 rather than by a tag, which is why its tag
   * is not cleared in the constructor.
   */
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.thumbnail, 4);
  }

  // bit 0: name, bit 1: imageCount, bit 2: isLoading, bit 3: invalidate all
  private long mDirtyFlags = -1L;

  public ListItemSubAlbumInfoBindingImpl(DataBindingComponent bindingComponent,
      View root) {
    // Slots are 0 for the root, 1 for the name, 2 for the count, 3 for the spinner and 4 for the
    // thumbnail, which explains the size of 5.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private ListItemSubAlbumInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[2]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (android.widget.ProgressBar) bindings[3]
        , (android.widget.TextView) bindings[1]
        , (android.widget.ImageView) bindings[4]
        );
    this.imageCountField.setTag(null);
    this.itemLayout.setTag(null);
    this.loadingSpinner.setTag(null);
    this.nameValueField.setTag(null);
    setRootTag(root);
    // Only bit 3 is set, so the first pass formats the count, sets the spinner and writes the name
    // even when they are all null.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x8L;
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
    // Ids that match none of the branches return false. The value is cast to the setter's type, so
    // a mismatched type throws ClassCastException.
    if (11 == variableId) {
      setName((String) variable);
    }
    else if (9 == variableId) {
      setImageCount((Integer) variable);
    }
    else if (10 == variableId) {
      setIsLoading((Boolean) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setImageCount(Integer ImageCount) {
    this.mImageCount = ImageCount;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(9);
    super.requestRebind();
  }

  public void setIsLoading(Boolean IsLoading) {
    this.mIsLoading = IsLoading;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(10);
    super.requestRebind();
  }

  public void setName(String Name) {
    this.mName = Name;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(11);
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
    String name = mName;
    java.lang.Integer imageCount = mImageCount;
    java.lang.Boolean isLoading = mIsLoading;
    java.lang.String imageCountImagesImageCountFieldAndroidStringSubalbumContentsImagesImageCount = null;
    int isLoadingViewVISIBLEViewGONE = 0;

    // Mask 0xa is bit 1 (setImageCount) plus bit 3 (invalidateAll). The count goes in as the
    // format argument of subalbum_contents_images.
    if ((dirtyFlags & 0xaL) != 0) {
      imageCountImagesImageCountFieldAndroidStringSubalbumContentsImagesImageCount = imageCountField.getResources().getString(R.string.subalbum_contents_images, imageCount);
    }
    if ((dirtyFlags & 0xcL) != 0) {
      boolean isLoadingJavaLangBooleanFalse = false;
      // safeUnbox turns a null Boolean into false, so a row whose loading flag was never set keeps
      // its spinner GONE.
      isLoadingJavaLangBooleanFalse = androidx.databinding.ViewDataBinding.safeUnbox(isLoading);
      if ((dirtyFlags & 0xcL) != 0) {
        if(isLoadingJavaLangBooleanFalse) {
            dirtyFlags |= 0x20L;
        } else {
            dirtyFlags |= 0x10L;
        }
      }
      // For example, setIsLoading(true) leaves the flags at 0x4, and 0x4 & 0xc is non-zero, so the
      // spinner becomes VISIBLE. setIsLoading(false) or null makes it GONE, which also removes its
      // space from the layout.
      isLoadingViewVISIBLEViewGONE = ((isLoadingJavaLangBooleanFalse) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
    }
    if ((dirtyFlags & 0xaL) != 0) {
      TextViewBindingAdapter.setText(this.imageCountField, imageCountImagesImageCountFieldAndroidStringSubalbumContentsImagesImageCount);
    }
    if ((dirtyFlags & 0xcL) != 0) {
      this.loadingSpinner.setVisibility(isLoadingViewVISIBLEViewGONE);
    }
    // Mask 0x9 is bit 0 (setName) plus bit 3. A change to only the count or the loading flag
    // leaves the name text untouched.
    if ((dirtyFlags & 0x9L) != 0) {
      TextViewBindingAdapter.setText(this.nameValueField, name);
    }
  }
}
