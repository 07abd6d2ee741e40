/*
 * Concrete binding for fragment_move_album that ties loadingSpinner's visibility to
 * viewModel.isLoading, and errorMessage's text and visibility to viewModel.errorMessage. Three
 * observed slots (0 isLoading, 1 errorMessage, 2 the view model) feed onFieldChange, which sets
 * bits in mDirtyFlags. setViewModel and invalidateAll also set bits and request a rebind.
 * executeBindings takes the accumulated bits, re-subscribes to whichever LiveData it reads, and
 * updates only the views whose bits are set, so a change in one LiveData does not touch the other
 * view.
 */
package com.bellazo.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bellazo.android.R;

import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.DataBindingComponent;

public class FragmentMoveAlbumBindingImpl extends FragmentMoveAlbumBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Only the three views without bound expressions are listed. Slots 1 and 2, loadingSpinner
        // and errorMessage, are also filled by mapBindings, since the constructor casts them from
        // those slots.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.title, 4);
        sViewsWithIds.put(R.id.recyclerview, 5);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentMoveAlbumBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // One walk of root fills 6 slots: 0 for the root, 1 and 2 for the bound views, and 3 to 5
        // from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentMoveAlbumBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The value 3 is the number of observed fields, matching the three cases handled in
        // onFieldChange.
        super(bindingComponent, root, 3
            , (android.widget.TextView) bindings[2]
            , (android.widget.ProgressBar) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (com.bellazo.android.ui.widgets.PbCenteredToolbar) bindings[3]
            );
        // The two bound views and the root have their tags cleared, then setRootTag stores this
        // binding on root.
        this.errorMessage.setTag(null);
        this.loadingSpinner.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the catch-all bit, which is part of both masks 0xd and 0xe, so one
                // invalidation refreshes both the spinner and the error message.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 19 is the id of the viewModel variable
        if (19 == variableId) {
            // The cast throws ClassCastException if a value of another type is passed under id 19.
            setViewModel((com.bellazo.android.ui.movealbum.MoveAlbumViewModel) variable);
        }
        else {
            // Unknown ids are reported as not set, so the caller knows this binding did not take
            // them.
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.bellazo.android.ui.movealbum.MoveAlbumViewModel ViewModel) {
        // Registers observation of the new model in field slot 2 before storing it, so
        // onFieldChange can reach it through onChangeViewModel.
        updateRegistration(2, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 is in both masks: for example 0x4 & 0xd = 0x4 and 0x4 & 0xe = 0x4, so a new
            // model rebinds both views.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot index used with updateRegistration and
        // updateLiveDataRegistration; a return of true marks the binding as needing a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsLoading((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelErrorMessage((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModel((com.bellazo.android.ui.movealbum.MoveAlbumViewModel) object, fieldId);
        }
        return false;
    }
    // field id 0 stands for a change of the whole object
    private boolean onChangeViewModelIsLoading(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x1 is only in 0xd (0x1 & 0xe = 0), so a change in isLoading rebinds the
                    // spinner alone.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelErrorMessage(androidx.lifecycle.LiveData<java.lang.String> ViewModelErrorMessage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x2 is only in 0xe (0x2 & 0xd = 0), so a change in errorMessage rebinds
                    // the error text alone.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(com.bellazo.android.ui.movealbum.MoveAlbumViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // Any fieldId other than 0 is ignored, and no rebind follows.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Bits are copied and cleared under the lock; changes that arrive while the views are
            // being written set fresh bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsLoading = null;
        // The model is read once into a local, so every read in this pass sees the same object.
        com.bellazo.android.ui.movealbum.MoveAlbumViewModel viewModel = mViewModel;
        java.lang.Boolean viewModelIsLoadingGetValue = null;
        java.lang.String viewModelErrorMessageGetValue = null;
        boolean viewModelIsLoadingGetValueBoolean = false;
        boolean viewModelErrorMessageGetValueNull = false;
        androidx.lifecycle.LiveData<java.lang.String> viewModelErrorMessage = null;
        int viewModelErrorMessageVisibility = 0;
        int viewModelIsLoadingViewGONEViewVISIBLE = 0;

        // 0xf is the union of bits 0 to 3.
        if ((dirtyFlags & 0xfL) != 0) {

            if ((dirtyFlags & 0xdL) != 0) {

                if (viewModel != null) {
                    // read viewModel.isLoading
                    viewModelIsLoading = viewModel.isLoading();
                }
                // Runs even when the LiveData is null, so a null model or null isLoading replaces
                // the previous subscription in slot 0.
                updateLiveDataRegistration(0, viewModelIsLoading);


                if (viewModelIsLoading != null) {
                    // read viewModel.isLoading.getValue()
                    viewModelIsLoadingGetValue = viewModelIsLoading.getValue();
                }


                // read safeUnbox(viewModel.isLoading.getValue())
                viewModelIsLoadingGetValueBoolean = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsLoadingGetValue);
                // Records in the local copy which side of the condition was taken, 0x20 for true
                // and 0x10 for false.
                if((dirtyFlags & 0xdL) != 0) {
                    if(viewModelIsLoadingGetValueBoolean) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }


                // read safeUnbox(viewModel.isLoading.getValue()) ? View.VISIBLE : View.GONE
                viewModelIsLoadingViewGONEViewVISIBLE = ((viewModelIsLoadingGetValueBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }

            if ((dirtyFlags & 0xeL) != 0) {

                        if (viewModel != null) {
                            // read viewModel.errorMessage
                            viewModelErrorMessage = viewModel.getErrorMessage();
                        }
                        // Re-subscribes slot 1 to the current errorMessage LiveData, or to null
                        // when there is none.
                        updateLiveDataRegistration(1, viewModelErrorMessage);


                        if (viewModelErrorMessage != null) {
                            // read viewModel.errorMessage.getValue()
                            viewModelErrorMessageGetValue = viewModelErrorMessage.getValue();
                        }


                        // read viewModel.errorMessage.getValue() == null
                        viewModelErrorMessageGetValueNull = (viewModelErrorMessageGetValue) == (null);
                    // Records the branch in the local copy: 0x40 when the message is null, 0x80
                    // otherwise.
                    if((dirtyFlags & 0xeL) != 0) {
                        if(viewModelErrorMessageGetValueNull) {
                                dirtyFlags |= 0x40L;
                        }
                        else {
                                dirtyFlags |= 0x80L;
                        }
                    }


                        // read viewModel.errorMessage.getValue() == null ? View.GONE : View.VISIBLE
                        viewModelErrorMessageVisibility = ((viewModelErrorMessageGetValueNull) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
        }
        // Views are written only after all values are computed, and only for the masks whose bits
        // were set this pass.
        if ((dirtyFlags & 0xeL) != 0) {
            // The text is passed to TextViewBindingAdapter.setText even when it is null, in the same pass as the visibility
            // change.
            TextViewBindingAdapter.setText(this.errorMessage, viewModelErrorMessageGetValue);
            this.errorMessage.setVisibility(viewModelErrorMessageVisibility);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            this.loadingSpinner.setVisibility(viewModelIsLoadingViewGONEViewVISIBLE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.isLoading
        flag 1 (0x2L): viewModel.errorMessage
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
        flag 4 (0x10L): viewModel.isLoading.getValue()
        flag 5 (0x20L): viewModel.isLoading.getValue()
        flag 6 (0x40L): viewModel.errorMessage.getValue() == null
        flag 7 (0x80L): viewModel.errorMessage.getValue() == null
    flag mapping end*/
}
