/*
 * Keeps a drawer layout in step with a DrawerViewModel. The constructor locates the views and
 * starts a full first bind. Change signals from the view model and from its isUpgradeVisible and
 * isDebugMode LiveData reach onFieldChange, which sets bits in mDirtyFlags: 0x1 upgrade LiveData,
 * 0x2 debug LiveData, 0x4 the view model itself, 0x8 fullname, 0x10 username, 0x20 accountLevel,
 * 0x40 invalidate-all. executeBindings takes and clears those bits in one step, recomputes only
 * the values whose bits are set, and writes them to the matching views. mDirtyFlags is read and
 * written only inside synchronized(this).
 */
package com.bellazo.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bellazo.android.R;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;


public class FragmentDrawerBindingImpl extends FragmentDrawerBinding {
  /**
   * Null because the layout pulls in no included layouts, so mapBindings has no nested bindings to
   * build.
   */
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps view ids to slots in the bindings array for views that are looked up by id. Slots 0 to 5
   * are the root, fullName, userName, accountLevel, upgradeButton and navButtonDebug, which carry
   * binding expressions and have their tags cleared in the constructor.
   */
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.guidelineTop, 6);
    sViewsWithIds.put(R.id.guidelineLeft, 7);
    sViewsWithIds.put(R.id.guidelineRight, 8);
    sViewsWithIds.put(R.id.avatar, 9);
    sViewsWithIds.put(R.id.storageUsage, 10);
    sViewsWithIds.put(R.id.divider, 11);
    sViewsWithIds.put(R.id.navButtonLibrary, 12);
    sViewsWithIds.put(R.id.navButtonAccount, 13);
    sViewsWithIds.put(R.id.navButtonLogout, 14);
  };

  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  /**
   * Starts with every bit set, so the binding counts as pending until the constructor's
   * invalidateAll replaces the value with 0x40.
   */
  private long mDirtyFlags = -1L;

  public FragmentDrawerBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 15 is the size of the bindings array, one slot for each index from 0 to 14 used below.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
  }

  private FragmentDrawerBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root, @NonNull Object[] bindings) {
    // 3 is the number of observed local fields: 0 isUpgradeVisible, 1 isDebugMode and 2 the view
    // model. These are the ids onFieldChange switches on.
    super(bindingComponent, root, 3
        , (android.widget.TextView) bindings[3]
        , (android.widget.ImageView) bindings[9]
        , (android.view.View) bindings[11]
        , (android.widget.TextView) bindings[1]
        , (androidx.constraintlayout.widget.Guideline) bindings[7]
        , (androidx.constraintlayout.widget.Guideline) bindings[8]
        , (androidx.constraintlayout.widget.Guideline) bindings[6]
        , (android.widget.TextView) bindings[13]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[12]
        , (android.widget.TextView) bindings[14]
        , (com.bellazo.android.ui.widgets.StorageUsageView) bindings[10]
        , (android.widget.Button) bindings[4]
        , (android.widget.TextView) bindings[2]
        );
    // Clears the tags that mapBindings used to find the bound views, so those tags are not read
    // again as binding markers.
    this.accountLevel.setTag(null);
    this.fullName.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.navButtonDebug.setTag(null);
    this.upgradeButton.setTag(null);
    this.userName.setTag(null);
    setRootTag(root);
    // Without this first invalidation the views would keep their layout defaults until some field
    // changed.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Assigns rather than ORs because 0x40 alone covers every view. Each mask tested in
      // executeBindings (0x45, 0x4c, 0x54, 0x46, 0x64) contains 0x40.
      mDirtyFlags = 0x40L;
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

  /**
   * Returns false for any id other than 19, which tells the caller that this layout has no
   * variable with that id.
   */
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 19 is the id of the viewModel variable
    if (19 == variableId) {
      setViewModel((com.bellazo.android.ui.main.DrawerViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(@Nullable com.bellazo.android.ui.main.DrawerViewModel ViewModel) {
    // Registers the new view model as observed field 2 and drops the listener on any earlier one,
    // so only the current object's property changes reach onFieldChange.
    updateRegistration(2, ViewModel);
    this.mViewModel = ViewModel;
    synchronized(this) {
      // 0x4 is part of every mask, so swapping the view model refreshes all five bound views and
      // re-registers both LiveData listeners.
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(19);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Returning true marks the binding dirty. An unknown localFieldId, or a property id the
    // handler does not track, returns false and changes nothing.
    switch (localFieldId) {
      case 0 :
        return onChangeViewModelIsUpgradeVisible((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
      case 1 :
        return onChangeViewModelIsDebugMode((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
      case 2 :
        return onChangeViewModel((com.bellazo.android.ui.main.DrawerViewModel) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModelIsUpgradeVisible(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsUpgradeVisible, int fieldId) {
    // LiveData reports its changes with fieldId 0, meaning the whole value changed. Any other id
    // is ignored.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelIsDebugMode(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsDebugMode, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  /**
   * fieldId 0 means every property may have changed, so it sets 0x4, which all masks include,
   * rather than one property's bit.
   */
  private boolean onChangeViewModel(com.bellazo.android.ui.main.DrawerViewModel ViewModel, int fieldId) {
    // field ids 8, 18 and 1 refresh the fullname, username and accountLevel bindings
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    else if (fieldId == 8) {
      synchronized(this) {
        mDirtyFlags |= 0x8L;
      }
      return true;
    }
    else if (fieldId == 18) {
      synchronized(this) {
        mDirtyFlags |= 0x10L;
      }
      return true;
    }
    else if (fieldId == 1) {
      synchronized(this) {
        mDirtyFlags |= 0x20L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    // Copies the flags and zeroes them inside the lock. A change that arrives while this pass runs
    // then sets fresh bits for the next pass and is not wiped out.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String viewModelAccountLevel = null;
    com.bellazo.android.ui.main.DrawerViewModel viewModel = mViewModel;
    int viewModelIsUpgradeVisibleViewVISIBLEViewGONE = 0;
    int viewModelIsDebugModeViewVISIBLEViewGONE = 0;
    androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsUpgradeVisible = null;
    java.lang.String viewModelUserName = null;
    androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsDebugMode = null;
    java.lang.Boolean viewModelIsUpgradeVisibleGetValue = null;
    java.lang.String viewModelFullname = null;
    java.lang.Boolean viewModelIsDebugModeGetValue = null;

    // 0x7f is bits 0x1 to 0x40. When none of them is set, nothing is read from the view model.
    if ((dirtyFlags & 0x7fL) != 0) {


      if ((dirtyFlags & 0x45L) != 0) {

          // With a null view model the LiveData stays null, the boolean unboxes to false, and the
          // button is hidden with GONE.
          if (viewModel != null) {
            // read viewModel.isUpgradeVisible
            viewModelIsUpgradeVisible = viewModel.getIsUpgradeVisible();
          }
          // Moves observed field 0 onto the current LiveData, or clears it when null, so later
          // value changes come back through onFieldChange with localFieldId 0.
          updateLiveDataRegistration(0, viewModelIsUpgradeVisible);


          if (viewModelIsUpgradeVisible != null) {
            // read viewModel.isUpgradeVisible.getValue()
            viewModelIsUpgradeVisibleGetValue = viewModelIsUpgradeVisible.getValue();
          }


          // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isUpgradeVisible.getValue())
          boolean viewModelIsUpgradeVisibleGetValueBoolean = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsUpgradeVisibleGetValue);
        if((dirtyFlags & 0x45L) != 0) {
          if(viewModelIsUpgradeVisibleGetValueBoolean) {
                dirtyFlags |= 0x100L;
          }
          else {
                dirtyFlags |= 0x80L;
          }
        }
        // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isUpgradeVisible.getValue()) ? View.VISIBLE : View.GONE
        viewModelIsUpgradeVisibleViewVISIBLEViewGONE = ((viewModelIsUpgradeVisibleGetValueBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
      }
      // 0x4c is 0x40, 0x8 or 0x4, meaning invalidate-all, a fullname change or a new view model.
      if ((dirtyFlags & 0x4cL) != 0) {

          if (viewModel != null) {
            // read viewModel.fullname
            viewModelFullname = viewModel.getFullname();
          }
      }
      if ((dirtyFlags & 0x54L) != 0) {

          if (viewModel != null) {
            // read viewModel.username
            viewModelUserName = viewModel.getUsername();
          }
      }
      if ((dirtyFlags & 0x46L) != 0) {

          if (viewModel != null) {
            // read viewModel.isDebugMode
            viewModelIsDebugMode = viewModel.getIsDebugMode();
          }
          // Same re-registration as for slot 0, but for the debug-mode LiveData in slot 1.
          updateLiveDataRegistration(1, viewModelIsDebugMode);


          if (viewModelIsDebugMode != null) {
            // read viewModel.isDebugMode.getValue()
            viewModelIsDebugModeGetValue = viewModelIsDebugMode.getValue();
          }


          // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isDebugMode.getValue())
          boolean viewModelIsDebugModeGetValueBoolean = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsDebugModeGetValue);
        if((dirtyFlags & 0x46L) != 0) {
          if(viewModelIsDebugModeGetValueBoolean) {
                dirtyFlags |= 0x400L;
          }
          else {
                dirtyFlags |= 0x200L;
          }
        }
        // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isDebugMode.getValue()) ? View.VISIBLE : View.GONE
        viewModelIsDebugModeViewVISIBLEViewGONE = ((viewModelIsDebugModeGetValueBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
      }
      // 0x64 is 0x40, 0x20 or 0x4. Without a view model, accountLevel stays null and the text is
      // set to null.
      if ((dirtyFlags & 0x64L) != 0) {

          if (viewModel != null) {
            // read viewModel.accountLevel
            viewModelAccountLevel = viewModel.getAccountLevel();
          }
      }
    }
    // Each view is written under the same mask that guarded its read, so a view is only touched
    // when its value was recomputed. For example, with only 0x1 set, 0x45 is the only mask that
    // matches, so only upgradeButton changes.
    if ((dirtyFlags & 0x64L) != 0) {

      TextViewBindingAdapter.setText(this.accountLevel, viewModelAccountLevel);
    }
    if ((dirtyFlags & 0x4cL) != 0) {

      TextViewBindingAdapter.setText(this.fullName, viewModelFullname);
    }
    if ((dirtyFlags & 0x46L) != 0) {

      this.navButtonDebug.setVisibility(viewModelIsDebugModeViewVISIBLEViewGONE);
    }
    if ((dirtyFlags & 0x45L) != 0) {

      this.upgradeButton.setVisibility(viewModelIsUpgradeVisibleViewVISIBLEViewGONE);
    }
    if ((dirtyFlags & 0x54L) != 0) {

      TextViewBindingAdapter.setText(this.userName, viewModelUserName);
    }
  }
}
