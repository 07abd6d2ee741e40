/*
 * Keeps the landing screen's loading spinner, debug toolbar and join/sign-in buttons in step with
 * a LandingViewModel, with each view's visibility driven by one of three Boolean LiveData values.
 * A new view model or a LiveData change sets a bit in mDirtyFlags and requests a rebind.
 * executeBindings later takes a snapshot of the flags, clears them and re-reads only the values
 * whose bits are set. Bits 0 to 3 stand for isLoading, isDebugMode, the view model itself and
 * areCredentialsValid, and bit 4 (0x10) marks a full invalidation. The constructor must map every
 * view before invalidateAll schedules the first bind.
 */
package com.bellazo.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.bellazo.android.R;

public class FragmentLandingBindingImpl extends FragmentLandingBinding {

    /**
     * Null because the layout has no included layouts to map.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view IDs to slots in the bindings array for views that have no binding expression.
     * Slots 0 to 4 (the root, toolbar, join, signIn and loading) are not listed here, and the
     * constructor clears their tags after mapping.
     */
    private static final SparseIntArray sViewsWithIds;
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Starts with every bit set, so all bindings count as pending until the constructor's
     * invalidateAll replaces it with 0x10. It is read and written only inside synchronized(this).
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The value is the slot index. For example, camera lands in slot 6, and the constructor
        // passes bindings[6] as the first view argument to the superclass.
        sViewsWithIds.put(R.id.crossFadeView, 5);
        sViewsWithIds.put(R.id.camera, 6);
        sViewsWithIds.put(R.id.title, 7);
        sViewsWithIds.put(R.id.copy, 8);
    }

    public FragmentLandingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The binding array has 9 slots, so indexes run from 0 to 8, and any new slot index must
        // stay below this count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private FragmentLandingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of observed slots, 0 to 3, that onFieldChange and the registration
        // calls use. The views must be passed in the superclass parameter order, not in slot
        // order.
        super(bindingComponent, root, 4
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (com.bellazo.android.ui.landing.CrossFadeView) bindings[5]
            , (com.google.android.material.button.MaterialButton) bindings[2]
            , (android.widget.ProgressBar) bindings[4]
            , (com.google.android.material.button.MaterialButton) bindings[3]
            , (android.widget.ImageView) bindings[7]
            , (com.bellazo.android.ui.debug.DebugToolbar) bindings[1]
            );
        // Clears the binding tags that mapBindings used to find these views, once they have been
        // captured.
        this.join.setTag(null);
        this.loading.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.signIn.setTag(null);
        this.toolbar.setTag(null);
        // Links the root view to this binding.
        setRootTag(root);
        // Comes last so every view field is assigned before the first rebind is requested.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. 0x10 falls inside 0x1f and inside each group mask
                // (0x15, 0x16, 0x1c), so the next executeBindings recomputes all three
                // visibilities.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the initial -1 and a lone 0x10.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Returns false for an ID this layout does not declare, so the caller can tell that the
        // variable was not applied.
        boolean variableSet = true;
        // 19 is the variable id of viewModel
        if (19 == variableId) {
            // The cast throws ClassCastException if the value is not a LandingViewModel.
            setViewModel((com.bellazo.android.ui.landing.LandingViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(com.bellazo.android.ui.landing.LandingViewModel ViewModel) {
        // Observes the view model itself in slot 2, whose changes reach onFieldChange case 2.
        // Passing null drops the previous registration.
        updateRegistration(2, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 is part of all three group masks, so a new view model re-reads every
            // LiveData and re-registers its observer.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot number picks the handler. For example, an isLoading change arrives as slot 0,
        // sets bit 0x1, and on the next pass only the 0x15 loading group runs.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsLoading((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelIsDebugMode((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModel((com.bellazo.android.ui.landing.LandingViewModel) object, fieldId);
            case 3 :
                return onChangeViewModelAreCredentialsValid((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        // An unknown slot reports no change and schedules nothing.
        return false;
    }
    // field id 0 means the whole observed object changed
    private boolean onChangeViewModelIsLoading(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsLoading, int fieldId) {
        // Only fieldId 0, a change to the whole LiveData value, marks the binding dirty. Any other
        // ID returns false.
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
    private boolean onChangeViewModel(com.bellazo.android.ui.landing.LandingViewModel ViewModel, int fieldId) {
        // Only a whole-object change is handled here. A property-specific fieldId on the view
        // model returns false and triggers no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelAreCredentialsValid(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelAreCredentialsValid, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // The flags are copied and cleared under the lock, so a change that arrives during this
        // pass sets fresh bits and triggers another rebind instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The defaults apply when the view model or its LiveData is null. safeUnbox(null) yields
        // false, which makes loading GONE, toolbar GONE, and join and signIn VISIBLE.
        int viewModelIsLoadingViewVISIBLEViewGONE = 0;
        java.lang.Boolean viewModelAreCredentialsValidGet = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelAreCredentialsValid = null;
        int viewModelIsDebugModeViewVISIBLEViewGONE = 0;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsLoading = null;
        java.lang.Boolean viewModelIsDebugModeGet = null;
        int viewModelAreCredentialsValidViewGONEViewVISIBLE = 0;
        com.bellazo.android.ui.landing.LandingViewModel viewModel = mViewModel;
        java.lang.Boolean viewModelIsLoadingGet = null;
        boolean safeUnboxViewModelIsDebugMode = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsDebugMode = null;
        boolean safeUnboxViewModelIsLoading = false;
        boolean safeUnboxViewModelAreCredentialsValid = false;

        // 0x1f covers bits 0 to 4, so every source bit and the full-invalidation bit lead into the
        // reads below.
        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x15 is isLoading (0x1) plus viewModel (0x4) plus invalidateAll (0x10).
            if ((dirtyFlags & 0x15L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.isLoading
                        viewModelIsLoading = viewModel.isLoading();
                    }
                    // Runs even when the value is null, so the observer in slot 0 moves to the
                    // current LiveData or is dropped when there is none.
                    updateLiveDataRegistration(0, viewModelIsLoading);


                    if (viewModelIsLoading != null) {
                        // read viewModel.isLoading.getValue()
                        viewModelIsLoadingGet = viewModelIsLoading.getValue();
                    }
                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isLoading.getValue())
                    safeUnboxViewModelIsLoading = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsLoadingGet);
                // The branch bits are set only on the local snapshot and are never stored back
                // into mDirtyFlags.
                if((dirtyFlags & 0x15L) != 0) {
                    if(safeUnboxViewModelIsLoading) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isLoading.getValue()) ? View.VISIBLE : View.GONE
                    viewModelIsLoadingViewVISIBLEViewGONE = ((safeUnboxViewModelIsLoading) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // 0x16 is isDebugMode (0x2) plus viewModel (0x4) plus invalidateAll (0x10).
            if ((dirtyFlags & 0x16L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.getIsDebugMode()
                        viewModelIsDebugMode = viewModel.getIsDebugMode();
                    }
                    // Re-points slot 1 at the current debug-mode LiveData so that later changes
                    // reach onChangeViewModelIsDebugMode.
                    updateLiveDataRegistration(1, viewModelIsDebugMode);


                    if (viewModelIsDebugMode != null) {
                        // read viewModel.getIsDebugMode().getValue()
                        viewModelIsDebugModeGet = viewModelIsDebugMode.getValue();
                    }
                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.getIsDebugMode().getValue())
                    safeUnboxViewModelIsDebugMode = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsDebugModeGet);
                if((dirtyFlags & 0x16L) != 0) {
                    if(safeUnboxViewModelIsDebugMode) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }
                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.getIsDebugMode().getValue()) ? View.VISIBLE : View.GONE
                    viewModelIsDebugModeViewVISIBLEViewGONE = ((safeUnboxViewModelIsDebugMode) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // 0x1c is viewModel (0x4) plus areCredentialsValid (0x8) plus invalidateAll (0x10).
            if ((dirtyFlags & 0x1cL) != 0) {
                    if (viewModel != null) {
                        // read viewModel.getAreCredentialsValid()
                        viewModelAreCredentialsValid = viewModel.getAreCredentialsValid();
                    }
                    // Re-points slot 3 at the current credentials LiveData.
                    updateLiveDataRegistration(3, viewModelAreCredentialsValid);


                    if (viewModelAreCredentialsValid != null) {
                        // read viewModel.getAreCredentialsValid().getValue()
                        viewModelAreCredentialsValidGet = viewModelAreCredentialsValid.getValue();
                    }
                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.getAreCredentialsValid().getValue())
                    safeUnboxViewModelAreCredentialsValid = androidx.databinding.ViewDataBinding.safeUnbox(viewModelAreCredentialsValidGet);
                if((dirtyFlags & 0x1cL) != 0) {
                    if(safeUnboxViewModelAreCredentialsValid) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.getAreCredentialsValid().getValue()) ? View.GONE : View.VISIBLE
                    viewModelAreCredentialsValidViewGONEViewVISIBLE = ((safeUnboxViewModelAreCredentialsValid) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
        }
        // View updates run after all reads and use the same masks as the read blocks, so a view is
        // touched only when its value was just recomputed.
        if ((dirtyFlags & 0x1cL) != 0) {

            // Join and sign-in share one value and are hidden together once the credentials are
            // valid.
            this.join.setVisibility(viewModelAreCredentialsValidViewGONEViewVISIBLE);
            this.signIn.setVisibility(viewModelAreCredentialsValidViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            this.loading.setVisibility(viewModelIsLoadingViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x16L) != 0) {

            this.toolbar.setVisibility(viewModelIsDebugModeViewVISIBLEViewGONE);
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.isLoading
        flag 1 (0x2L): viewModel.isDebugMode
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): viewModel.areCredentialsValid
        flag 4 (0x10L): null
        flag 5 (0x20L): viewModel.areCredentialsValid ? View.GONE : View.VISIBLE
        flag 6 (0x40L): viewModel.areCredentialsValid ? View.GONE : View.VISIBLE
        flag 7 (0x80L): viewModel.isLoading ? View.VISIBLE : View.GONE
        flag 8 (0x100L): viewModel.isLoading ? View.VISIBLE : View.GONE
        flag 9 (0x200L): viewModel.isDebugMode ? View.VISIBLE : View.GONE
        flag 10 (0x400L): viewModel.isDebugMode ? View.VISIBLE : View.GONE
    flag mapping end*/
}
