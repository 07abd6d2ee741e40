/*
 * Binds the photo search layout to a SearchPhotosViewModel, where the view model's isLoading
 * LiveData controls whether loadingSpinner is shown. The constructor collects nine views through
 * mapBindings, passes eight of them to the base class, clears the tags on the spinner and the
 * root, and marks everything dirty. setViewModel and the onChange handlers set bits in
 * mDirtyFlags. executeBindings takes and clears those bits under the lock, subscribes to the
 * current isLoading LiveData, and sets the spinner to VISIBLE only when the LiveData holds true.
 */
package com.bellazo.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bellazo.android.R;

import androidx.databinding.DataBindingComponent;

public class FragmentSearchPhotosBindingImpl extends FragmentSearchPhotosBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Maps each view's layout id to its slot, from toolbar at 2 to noResults at 8; slot 1, the
        // spinner, and slot 0, the root, are read straight from bindings[1] and bindings[0].
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.searchIcon, 3);
        sViewsWithIds.put(R.id.searchField, 4);
        sViewsWithIds.put(R.id.clearIcon, 5);
        sViewsWithIds.put(R.id.divider, 6);
        sViewsWithIds.put(R.id.recyclerview, 7);
        sViewsWithIds.put(R.id.noResults, 8);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentSearchPhotosBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The size of 9 must be larger than the highest slot, which is 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentSearchPhotosBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observed slots: slot 0 is the isLoading LiveData and slot 1 is the view model, the
        // same numbering used in onFieldChange and executeBindings.
        super(bindingComponent, root, 2
            , (android.widget.ImageButton) bindings[5]
            , (android.view.View) bindings[6]
            , (android.widget.ProgressBar) bindings[1]
            , (android.widget.TextView) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (android.widget.EditText) bindings[4]
            , (android.widget.ImageView) bindings[3]
            , (com.bellazo.android.ui.widgets.PbCenteredToolbar) bindings[2]
            );
        // loadingSpinner is bound, so its tag is cleared just like the root's; the other views are
        // left as they are.
        this.loadingSpinner.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs the first pass even with no view model, which leaves the spinner GONE because a
        // null isLoading reads as false.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones starting value with flag 2 alone, which is enough to pass
                // the 0x7 check in executeBindings.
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Unknown ids return false, which tells the caller that this layout has no such variable.
        boolean variableSet = true;
        // 19 is the id of the viewModel variable
        if (19 == variableId) {
            setViewModel((com.bellazo.android.ui.search.SearchPhotosViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.bellazo.android.ui.search.SearchPhotosViewModel ViewModel) {
        // Moves observation in slot 1 to the new view model, and null only drops the old one.
        updateRegistration(1, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 changes come from the isLoading LiveData and slot 1 changes from the view model;
        // any other slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsLoading((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModel((com.bellazo.android.ui.search.SearchPhotosViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsLoading(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsLoading, int fieldId) {
        // Only fieldId 0 marks flag 0 as dirty; any other fieldId returns false and requests
        // nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(com.bellazo.android.ui.search.SearchPhotosViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears the flags together under the lock, so a change that arrives mid-pass
        // sets new bits and causes another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelIsLoadingViewVISIBLEViewGONE = 0;
        com.bellazo.android.ui.search.SearchPhotosViewModel viewModel = mViewModel;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsLoading = null;

        // Flags 0, 1 and 2 each trigger a recompute; for example, a new isLoading value sets 0x1,
        // and 0x1 & 0x7 is not zero.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.isLoading
                    viewModelIsLoading = viewModel.isLoading();
                }
                // Registering again on every pass moves the slot 0 observation to the current view
                // model's LiveData, or drops it when the view model is null.
                updateLiveDataRegistration(0, viewModelIsLoading);


                // read safeUnbox(viewModel.isLoading)
                boolean viewModelIsLoadingGet = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsLoading != null ? viewModelIsLoading.getValue() : null);
            if((dirtyFlags & 0x7L) != 0) {
                if(viewModelIsLoadingGet) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read safeUnbox(viewModel.isLoading) ? View.VISIBLE : View.GONE
                viewModelIsLoadingViewVISIBLEViewGONE = ((viewModelIsLoadingGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x7L) != 0) {

            this.loadingSpinner.setVisibility(viewModelIsLoadingViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.isLoading
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
        flag 3 (0x8L): viewModel.isLoading ? View.VISIBLE : View.GONE
        flag 4 (0x10L): viewModel.isLoading ? View.VISIBLE : View.GONE
    flag mapping end*/
}
