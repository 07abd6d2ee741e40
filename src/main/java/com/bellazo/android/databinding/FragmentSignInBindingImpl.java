/*
 * Binds the sign-in layout to a SignInViewModel so that the loading overlay is VISIBLE while the
 * view model's isLoading LiveData holds true and GONE otherwise. The input fields, labels and
 * buttons are only mapped to handles here; no expression writes to them. The isLoading LiveData
 * and the view model are observed as local fields 0 and 1. Their callbacks set dirty bits that
 * executeBindings takes and clears under the object lock before recomputing the visibility.
 */
package com.bellazo.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bellazo.android.R;
import androidx.databinding.DataBindingComponent;


public class FragmentSignInBindingImpl extends FragmentSignInBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included layouts; eight views with ids get fixed slots 2 to 9 of the mapped array.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.usernameLabel, 2);
        sViewsWithIds.put(R.id.usernameField, 3);
        sViewsWithIds.put(R.id.passwordLabel, 4);
        sViewsWithIds.put(R.id.passwordField, 5);
        sViewsWithIds.put(R.id.forgotPasswordButton, 6);
        sViewsWithIds.put(R.id.terms, 7);
        sViewsWithIds.put(R.id.help, 8);
        sViewsWithIds.put(R.id.continueButton, 9);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public FragmentSignInBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots: the root in 0, the spinner in 1 (found by its binding tag) and the eight id
        // views in 2 to 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentSignInBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of observable local fields, ids 0 and 1. The casts pick views by slot,
        // and the argument order must match the superclass constructor.
        super(bindingComponent, root, 2
            , (android.widget.Button) bindings[9]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (com.bellazo.android.ui.widgets.LoadingOverlay) bindings[1]
            , (android.widget.EditText) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.widget.EditText) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the binding tags used to find these views during mapping.
        this.loadingSpinner.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial value with 0x4, which lies in mask 0x7, so the first pass
        // sets the spinner visibility.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 belongs to no source but is covered by 0x7, so the spinner expression is
                // rebuilt.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 19 is accepted; any other id returns false and changes nothing.
        if (19 == variableId) {
            setViewModel((com.bellazo.android.ui.login.signin.SignInViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.bellazo.android.ui.login.signin.SignInViewModel ViewModel) {
        // The view model itself becomes local field 1, and the registration moves to the new
        // object. Bit 0x2 forces the loading LiveData to be fetched again.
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
        // Local id 0 is the loading LiveData and 1 is the view model. Each handler marks its bit
        // and returns true only for field id 0, which makes the base class schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsLoading((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModel((com.bellazo.android.ui.login.signin.SignInViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsLoading(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsLoading, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModel(com.bellazo.android.ui.login.signin.SignInViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The bits are snapshotted and cleared under the lock, so a change arriving during this
        // pass is kept for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean viewModelIsLoadingGet = null;
        int viewModelIsLoadingViewModelIsLoadingVisibleViewModelIsLoadingGone = 0;
        com.bellazo.android.ui.login.signin.SignInViewModel viewModel = mViewModel;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsLoading = null;
        boolean viewModelIsLoadingGetBoolean = false;

        // 0x7 covers loading (0x1), view model (0x2) and invalidate (0x4). Example: a new
        // isLoading value gives flags 0x1, and 0x1 & 0x7 is 1, so the visibility is recomputed.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.isLoading
                    viewModelIsLoading = viewModel.isLoading();
                }
                // Registers the loading LiveData as local field 0, or removes it when null, so
                // value changes reach onChangeViewModelIsLoading.
                updateLiveDataRegistration(0, viewModelIsLoading);


                // With no view model, no LiveData or no value, the Boolean stays null; safeUnbox
                // gives false, so the spinner becomes GONE.
                if (viewModelIsLoading != null) {
                    // read viewModel.isLoading.get()
                    viewModelIsLoadingGet = viewModelIsLoading.getValue();
                }


                // read safeUnbox(viewModel.isLoading.get())
                viewModelIsLoadingGetBoolean = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsLoadingGet);
            if((dirtyFlags & 0x7L) != 0) {
                if(viewModelIsLoadingGetBoolean) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read safeUnbox(viewModel.isLoading.get()) ? View.VISIBLE : View.GONE
                viewModelIsLoadingViewModelIsLoadingVisibleViewModelIsLoadingGone = ((viewModelIsLoadingGetBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // The spinner is the only view written by this binding.
        if ((dirtyFlags & 0x7L) != 0) {

            this.loadingSpinner.setVisibility(viewModelIsLoadingViewModelIsLoadingVisibleViewModelIsLoadingGone);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.isLoading
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
        flag 3 (0x8L): safeUnbox(viewModel.isLoading.get()) ? View.VISIBLE : View.GONE
        flag 4 (0x10L): safeUnbox(viewModel.isLoading.get()) ? View.VISIBLE : View.GONE
    flag mapping end
    */
}
