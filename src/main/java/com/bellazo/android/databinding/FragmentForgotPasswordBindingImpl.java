/*
 * Keeps a forgot-password form in step with its ForgotPasswordViewModel. The loading overlay's
 * visibility follows isLoading, and the submit button's enabled state follows isFormValid. The
 * dirty bits are 0x1 isLoading LiveData, 0x2 view model, 0x4 isFormValid LiveData and 0x8
 * invalidate-all. Change callbacks set these bits under synchronized(this), and executeBindings
 * consumes them to update only the affected view.
 */
package com.bellazo.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bellazo.android.R;
import androidx.databinding.DataBindingComponent;


public class FragmentForgotPasswordBindingImpl extends FragmentForgotPasswordBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // The username field and back button are reached by id only. Slots 0 to 2 are the root,
    // submitButton and loadingSpinner, the views that carry binding expressions.
    sViewsWithIds.put(R.id.usernameField, 3);
    sViewsWithIds.put(R.id.backButton, 4);
  };

  // views
  @NonNull
  private final android.widget.FrameLayout mboundView0;

  /**
   * Every bit is set until the constructor's invalidateAll replaces the value with 0x8.
   */
  private long mDirtyFlags = -1L;

  public FragmentForgotPasswordBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 5 slots, indices 0 to 4.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private FragmentForgotPasswordBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root, @NonNull Object[] bindings) {
    // Three observed fields: 0 isLoading, 1 the view model, 2 isFormValid. setViewModel registers
    // slot 1 to match.
    super(bindingComponent, root, 3
        , (android.widget.Button) bindings[4]
        , (com.bellazo.android.ui.widgets.LoadingOverlay) bindings[2]
        , (android.widget.Button) bindings[1]
        , (android.widget.EditText) bindings[3]
        );
    // Only the views that carry binding expressions lose their tags. The two views found by id are
    // left as they are.
    this.loadingSpinner.setTag(null);
    this.mboundView0 = (android.widget.FrameLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.submitButton.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x8 is contained in both masks, 0xb and 0xe, so both bound views are refreshed.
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

  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 19 is the id of the viewModel variable
    if (19 == variableId) {
      setViewModel((com.bellazo.android.ui.passwordreset.ForgotPasswordViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(@Nullable com.bellazo.android.ui.passwordreset.ForgotPasswordViewModel ViewModel) {
    // Observed slot 1 must match the case 1 that onChangeViewModel handles in onFieldChange.
    updateRegistration(1, ViewModel);
    this.mViewModel = ViewModel;
    synchronized(this) {
      // 0x2 is in both masks, so a new view model re-reads both LiveData and updates both views.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(19);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Slot order here is 0 isLoading, 1 view model, 2 isFormValid. This differs from the bit
    // order, where 0x2 is the view model and 0x4 is isFormValid.
    switch (localFieldId) {
      case 0 :
        return onChangeViewModelIsLoading((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
      case 1 :
        return onChangeViewModel((com.bellazo.android.ui.passwordreset.ForgotPasswordViewModel) object, fieldId);
      case 2 :
        return onChangeViewModelIsFormValid((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModelIsLoading(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsLoading, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModel(com.bellazo.android.ui.passwordreset.ForgotPasswordViewModel ViewModel, int fieldId) {
    // Only fieldId 0, a change to all properties, triggers a rebind. Changes to single properties
    // of the view model are ignored.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelIsFormValid(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsFormValid, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Taking and clearing the flags under the lock means a change during this pass sets new bits
      // instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.bellazo.android.ui.passwordreset.ForgotPasswordViewModel viewModel = mViewModel;
    java.lang.Boolean viewModelIsFormValidGetValue = null;
    int viewModelIsLoadingViewVISIBLEViewGONE = 0;
    androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsFormValid = null;
    java.lang.Boolean viewModelIsLoadingGetValue = null;
    boolean viewModelIsFormValidGetValueBoolean = false;
    androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsLoading = null;

    // 0xf is all four dirty bits. When none of them is set, the view model is not read.
    if ((dirtyFlags & 0xfL) != 0) {


      // 0xb is 0x8, 0x2 or 0x1. If only isFormValid changed, the loading work is skipped.
      if ((dirtyFlags & 0xbL) != 0) {

          if (viewModel != null) {
            // read viewModel.isLoading
            viewModelIsLoading = viewModel.isLoading();
          }
          // Re-targets observed slot 0 at the current LiveData, or clears it when the view model
          // or the LiveData is null.
          updateLiveDataRegistration(0, viewModelIsLoading);


          if (viewModelIsLoading != null) {
            // read viewModel.isLoading.getValue()
            viewModelIsLoadingGetValue = viewModelIsLoading.getValue();
          }


          // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isLoading.getValue())
          boolean viewModelIsLoadingGetValueBoolean = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsLoadingGetValue);
        if((dirtyFlags & 0xbL) != 0) {
          if(viewModelIsLoadingGetValueBoolean) {
                dirtyFlags |= 0x20L;
          }
          else {
                dirtyFlags |= 0x10L;
          }
        }
        // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isLoading.getValue()) ? View.VISIBLE : View.GONE
        viewModelIsLoadingViewVISIBLEViewGONE = ((viewModelIsLoadingGetValueBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
      }
      // 0xe is 0x8, 0x4 or 0x2. A null value from isFormValid unboxes to false.
      if ((dirtyFlags & 0xeL) != 0) {

          if (viewModel != null) {
            // read viewModel.isFormValid
            viewModelIsFormValid = viewModel.isFormValid();
          }
          // Observed slot 2 follows the current isFormValid LiveData, so its value changes set
          // 0x4.
          updateLiveDataRegistration(2, viewModelIsFormValid);


          if (viewModelIsFormValid != null) {
            // read viewModel.isFormValid.getValue()
            viewModelIsFormValidGetValue = viewModelIsFormValid.getValue();
          }


          // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isFormValid.getValue())
          viewModelIsFormValidGetValueBoolean = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsFormValidGetValue);
      }
    }
    // A null isLoading value, or no view model, gives GONE, so the overlay stays hidden.
    if ((dirtyFlags & 0xbL) != 0) {

      this.loadingSpinner.setVisibility(viewModelIsLoadingViewVISIBLEViewGONE);
    }
    // For example, a null view model leaves viewModelIsFormValidGetValueBoolean at false, so
    // submitButton is disabled.
    if ((dirtyFlags & 0xeL) != 0) {

      this.submitButton.setEnabled(viewModelIsFormValidGetValueBoolean);
    }
  }
}
