/*
 * Binds the move-photos layout to a MovePhotosViewModel, keeping a progress bar and an error
 * TextView in step with the model's isLoading and errorMessage LiveData. Setters and change
 * callbacks only OR bits into mDirtyFlags and request a rebind. executeBindings later takes and
 * clears those bits and updates just the views whose inputs changed. Three local observer slots
 * are used: 0 for isLoading, 1 for errorMessage and 2 for the view model itself, and onFieldChange
 * routes callbacks by slot number. The constructor ends with invalidateAll so that the first pass
 * writes both bound views.
 */
package com.bellazo.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bellazo.android.R;

import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.DataBindingComponent;

public class FragmentMovePhotosBindingImpl extends FragmentMovePhotosBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps the toolbar, title and recycler view ids to binding indices 3 to 5. Indices 1 and 2
        // hold the spinner and the error view, which carry bound expressions and are found by
        // their layout tags, and index 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.title, 4);
        sViewsWithIds.put(R.id.recyclerview, 5);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentMovePhotosBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots are requested because the layout yields indices 0 through 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentMovePhotosBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the local field count and must match the slot numbers 0 to 2 used by
        // updateRegistration, updateLiveDataRegistration and onFieldChange.
        super(bindingComponent, root, 3
            , (android.widget.TextView) bindings[2]
            , (android.widget.ProgressBar) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (com.bellazo.android.ui.widgets.PbCenteredToolbar) bindings[3]
            );
        // Clears the binding tags that mapBindings used to locate these views.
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
                // Bit 0x8 lies inside both masks tested in executeBindings (0x8 & 0xd and 0x8 &
                // 0xe are non-zero), so the next pass rewrites both the spinner and the error
                // view.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the all-ones start value, counts as pending work.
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
            setViewModel((com.bellazo.android.ui.movephotos.MovePhotosViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.bellazo.android.ui.movephotos.MovePhotosViewModel ViewModel) {
        // Registers the model in slot 2 so its own change notifications arrive at
        // onChangeViewModel; calling again moves that slot to the new object.
        updateRegistration(2, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 falls inside both 0xd and 0xe, so a new model makes the next pass re-read
            // isLoading and errorMessage and re-register both LiveData slots.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsLoading((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelErrorMessage((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModel((com.bellazo.android.ui.movephotos.MovePhotosViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsLoading(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsLoading, int fieldId) {
        // Only fieldId 0 counts as a change; any other id returns false and sets no bit, so no
        // rebind follows.
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x1 is inside 0xd but not 0xe, so an isLoading emission only refreshes
                    // the spinner.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelErrorMessage(androidx.lifecycle.LiveData<java.lang.String> ViewModelErrorMessage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x2 is inside 0xe only, so an error emission refreshes the error view
                    // and leaves the spinner alone.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(com.bellazo.android.ui.movephotos.MovePhotosViewModel ViewModel, int fieldId) {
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
            // Copying and clearing under the lock means a change that lands during this pass sets
            // fresh bits and schedules another pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelErrorMessageGetValue = null;
        int viewModelErrorMessageViewVISIBLEGONE = 0;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsLoading = null;
        com.bellazo.android.ui.movephotos.MovePhotosViewModel viewModel = mViewModel;
        boolean viewModelIsLoadingGetValue = false;
        int viewModelIsLoadingViewVISIBLEGONE = 0;
        androidx.lifecycle.LiveData<java.lang.String> viewModelErrorMessage = null;
        java.lang.Boolean viewModelIsLoadingGetValueJavaLangObjectNull = null;
        boolean viewModelErrorMessageGetValueJavaLangObjectNull = false;

        // 0xf is the union of the four input bits; if none is set, no view is touched.
        if ((dirtyFlags & 0xfL) != 0) {


            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isLoading
                        viewModelIsLoading = viewModel.isLoading();
                    }
                    // Ties slot 0 to whatever LiveData the current model returns, so its emissions
                    // reach onFieldChange; with no model the value passed is null.
                    updateLiveDataRegistration(0, viewModelIsLoading);


                    if (viewModelIsLoading != null) {
                        // read viewModel.isLoading.getValue()
                        viewModelIsLoadingGetValueJavaLangObjectNull = viewModelIsLoading.getValue();
                    }


                    // read ViewModel.isLoading.getValue()
                    viewModelIsLoadingGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsLoadingGetValueJavaLangObjectNull);
                // safeUnbox above turns a null Boolean into false, so a missing model, a null
                // LiveData or a null value all hide the spinner. For example, TRUE gives VISIBLE
                // and null gives GONE.
                if((dirtyFlags & 0xdL) != 0) {
                    if(viewModelIsLoadingGetValue) {
                            // Records in the local copy which branch applied, 0x20 for visible and
                            // 0x10 for gone, as the flag mapping lists.
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }


                    // read safeUnbox(ViewModel.isLoading.getValue()) ? View.VISIBLE : View.GONE
                    viewModelIsLoadingViewVISIBLEGONE = ((viewModelIsLoadingGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.errorMessage
                        viewModelErrorMessage = viewModel.getErrorMessage();
                    }
                    // Ties slot 1 to the current model's errorMessage LiveData, the same way slot
                    // 0 tracks isLoading.
                    updateLiveDataRegistration(1, viewModelErrorMessage);


                    if (viewModelErrorMessage != null) {
                        // read viewModel.errorMessage.getValue()
                        viewModelErrorMessageGetValue = viewModelErrorMessage.getValue();
                    }


                    // read ViewModel.errorMessage.getValue() != null
                    viewModelErrorMessageGetValueJavaLangObjectNull = viewModelErrorMessageGetValue != null;
                // The error view is shown only when a message is present. A non-null value gives
                // VISIBLE, while null, a missing model or a null LiveData gives GONE.
                if((dirtyFlags & 0xeL) != 0) {
                    if(viewModelErrorMessageGetValueJavaLangObjectNull) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }


                    // read (ViewModel.errorMessage.getValue() != null) ? View.VISIBLE : View.GONE
                    viewModelErrorMessageViewVISIBLEGONE = ((viewModelErrorMessageGetValueJavaLangObjectNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        // Text and visibility are written in the same step, so a cleared message both empties and
        // hides the view.
        if ((dirtyFlags & 0xeL) != 0) {
            // sets the text through the text binding adapter
            TextViewBindingAdapter.setText(this.errorMessage, viewModelErrorMessageGetValue);
            this.errorMessage.setVisibility(viewModelErrorMessageViewVISIBLEGONE);
        }
        // Runs when 0x1, 0x4 or 0x8 is set, the same mask that decided whether the visibility was
        // computed.
        if ((dirtyFlags & 0xdL) != 0) {
            this.loadingSpinner.setVisibility(viewModelIsLoadingViewVISIBLEGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.isLoading
        flag 1 (0x2L): viewModel.errorMessage
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
        flag 4 (0x10L): viewModel.isLoading.getValue() ? View.VISIBLE : View.GONE
        flag 5 (0x20L): viewModel.isLoading.getValue() ? View.VISIBLE : View.GONE
        flag 6 (0x40L): (viewModel.errorMessage.getValue() != null) ? View.VISIBLE : View.GONE
        flag 7 (0x80L): (viewModel.errorMessage.getValue() != null) ? View.VISIBLE : View.GONE
    flag mapping end*/
}
