/*
 * Keeps the library screen's ad container and upload progress view in step with a
 * LibraryViewModel. The adsEnabled LiveData is observed in slot 0, and the view model itself in
 * slot 1, where it reports property 15 for progressVisible. Each change sets a bit in mDirtyFlags
 * and requests a rebind. executeBindings takes a snapshot of the flags, clears them and updates
 * only the views whose inputs changed.
 */
package com.bellazo.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.bellazo.android.R;

public class FragmentLibraryBindingImpl extends FragmentLibraryBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Views without expressions sit in slots 3 to 8. Slots 0 to 2 (the root, uploadProgress
        // and adSuperContainer) are found by tag, and the constructor clears those tags.
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.breadcrumbs, 4);
        sViewsWithIds.put(R.id.divider, 5);
        sViewsWithIds.put(R.id.errorMessage, 6);
        sViewsWithIds.put(R.id.albumContainer, 7);
        sViewsWithIds.put(R.id.adView, 8);
    }

    public FragmentLibraryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The array has 9 slots, indexes 0 to 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private FragmentLibraryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observed slots: 0 for adsEnabled and 1 for the view model.
        super(bindingComponent, root, 2
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (com.google.android.gms.ads.AdView) bindings[8]
            , (android.widget.FrameLayout) bindings[7]
            , (com.bellazo.android.ui.widgets.BreadcrumbView) bindings[4]
            , (android.view.View) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (com.bellazo.android.ui.widgets.PbCenteredToolbar) bindings[3]
            , (com.bellazo.android.ui.widgets.UploadProgressView) bindings[1]
            );
        this.adSuperContainer.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.uploadProgress.setTag(null);
        setRootTag(root);
        // Comes last so the first rebind sees every field assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 3 (0x8) lies inside both group masks 0xe and 0xb, so a full invalidation
                // refreshes both visibilities.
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
        // 19 is the variable id of viewModel
        if (19 == variableId) {
            // The cast throws ClassCastException for anything other than a LibraryViewModel.
            setViewModel((com.bellazo.android.ui.library.LibraryViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(com.bellazo.android.ui.library.LibraryViewModel ViewModel) {
        // Slot 1 observes the new view model, and its notifications arrive in onFieldChange case
        // 1.
        updateRegistration(1, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x2 is in both masks, so a new view model re-reads progressVisible and adsEnabled.
            mDirtyFlags |= 0x2L;
        }
        // Notifies property 19 on this binding so that its own listeners see the new view model.
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Unknown slots fall through and return false, so nothing is rebound.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelAdsEnabled((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModel((com.bellazo.android.ui.library.LibraryViewModel) object, fieldId);
        }
        return false;
    }
    // field id 0 means the whole observed object changed
    private boolean onChangeViewModelAdsEnabled(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelAdsEnabled, int fieldId) {
        // Only a whole-value change of the LiveData (fieldId 0) counts.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(com.bellazo.android.ui.library.LibraryViewModel ViewModel, int fieldId) {
        // A whole-object change sets 0x2, which re-reads both values.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // 15 is the property id of progressVisible
        else if (fieldId == 15) {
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
        // Taking the snapshot and clearing it under the lock lets changes that arrive mid-pass set
        // new bits for the next rebind.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The defaults apply with no view model. progressVisible stays false and adsEnabled stays
        // null, which safeUnbox turns into false, so both views end up GONE.
        int viewModelProgressVisibleViewVISIBLEViewGONE = 0;
        boolean viewModelProgressVisible = false;
        com.bellazo.android.ui.library.LibraryViewModel viewModel = mViewModel;
        java.lang.Boolean viewModelAdsEnabledView = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelAdsEnabled = null;
        int viewModelAdsEnabledViewVISIBLEViewGONE1 = 0;

        // 0xf covers bits 0 to 3.
        if ((dirtyFlags & 0xfL) != 0) {


            // 0xe is viewModel (0x2) plus progressVisible (0x4) plus invalidateAll (0x8).
            if ((dirtyFlags & 0xeL) != 0) {
                    if (viewModel != null) {
                        // read viewModel.isProgressVisible()
                        viewModelProgressVisible = viewModel.isProgressVisible();
                    }
                if((dirtyFlags & 0xeL) != 0) {
                    if(viewModelProgressVisible) {
                            // These branch bits are set only on the local snapshot and are never
                            // written back to mDirtyFlags.
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
                    // read viewModel.isProgressVisible() ? View.VISIBLE : View.GONE
                    viewModelProgressVisibleViewVISIBLEViewGONE = ((viewModelProgressVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // 0xb is adsEnabled (0x1) plus viewModel (0x2) plus invalidateAll (0x8).
            if ((dirtyFlags & 0xbL) != 0) {
                    if (viewModel != null) {
                        // read viewModel.getAdsEnabled()
                        viewModelAdsEnabled = viewModel.getAdsEnabled();
                    }
                    // Runs even when the value is null, so the observer in slot 0 follows the
                    // current LiveData or is dropped.
                    updateLiveDataRegistration(0, viewModelAdsEnabled);


                    if (viewModelAdsEnabled != null) {
                        // read viewModel.getAdsEnabled().getValue()
                        viewModelAdsEnabledView = viewModelAdsEnabled.getValue();
                    }
                if((dirtyFlags & 0xbL) != 0) {
                    if(androidx.databinding.ViewDataBinding.safeUnbox(viewModelAdsEnabledView)) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModelAdsEnabledView) ? View.VISIBLE : View.GONE
                    viewModelAdsEnabledViewVISIBLEViewGONE1 = ((androidx.databinding.ViewDataBinding.safeUnbox(viewModelAdsEnabledView)) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        // Hides or shows the whole ad container, AdView included, rather than the AdView alone.
        if ((dirtyFlags & 0xbL) != 0) {

            this.adSuperContainer.setVisibility(viewModelAdsEnabledViewVISIBLEViewGONE1);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // Reached for a view-model change, a progressVisible notification or a full
            // invalidation.
            this.uploadProgress.setVisibility(viewModelProgressVisibleViewVISIBLEViewGONE);
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.adsEnabled
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): viewModel.progressVisible
        flag 3 (0x8L): null
        flag 4 (0x10L): viewModel.progressVisible ? View.VISIBLE : View.GONE
        flag 5 (0x20L): viewModel.progressVisible ? View.VISIBLE : View.GONE
        flag 6 (0x40L): androidx.databinding.ViewDataBinding.safeUnbox(viewModelAdsEnabled) ? View.VISIBLE : View.GONE
        flag 7 (0x80L): androidx.databinding.ViewDataBinding.safeUnbox(viewModelAdsEnabled) ? View.VISIBLE : View.GONE
    flag mapping end*/
}
