/*
 * Keeps a sub-album list layout in step with an AlbumSubAlbumsViewModel: the view model is
 * observed in slot 2, its isLoading LiveData in slot 0 and its errorMessage LiveData in slot 1.
 * Each change sets one bit in mDirtyFlags. executeBindings takes and clears those bits under the
 * lock. It then shows or hides the progress bar from isLoading and sets the error text and its
 * visibility from errorMessage, touching only the views whose masks (0xd and 0xe) fired.
 */
package com.bellazo.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bellazo.android.R;

public class FragmentAlbumSubalbumsBindingImpl extends FragmentAlbumSubalbumsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only slots 3–8 come from ids. Slot 0 is the root FrameLayout, slot 1 the ProgressBar and
        // slot 2 the error TextView, the views executeBindings writes.
        sViewsWithIds.put(R.id.refreshLayout, 3);
        sViewsWithIds.put(R.id.list, 4);
        sViewsWithIds.put(R.id.no_items, 5);
        sViewsWithIds.put(R.id.instructions, 6);
        sViewsWithIds.put(R.id.create, 7);
        sViewsWithIds.put(R.id.createLabel, 8);
    }
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    /**
     * Progress bar whose visibility follows isLoading. The abstract class has no field for it.
     */
    @NonNull
    private final android.widget.ProgressBar mboundView1;

    public FragmentAlbumSubalbumsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 slots, indices 0–8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentAlbumSubalbumsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observer slots: 0 isLoading, 1 errorMessage, 2 the view model.
        super(bindingComponent, root, 3
            , (com.google.android.material.button.MaterialButton) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[3]
            );
        this.errorMessage.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ProgressBar) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // The first pass with no view model hides the progress bar and sets the error text to null
        // with visibility GONE.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is in both masks (0xd = 0x8|0x4|0x1 and 0xe = 0x8|0x4|0x2), so this one bit
                // refreshes both views.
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
        // 19 is the only variable id accepted, matching the one used by setViewModel's
        // notification.
        if (19 == variableId) {
            setViewModel((com.bellazo.android.ui.album.subalbumlist.AlbumSubAlbumsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.bellazo.android.ui.album.subalbumlist.AlbumSubAlbumsViewModel ViewModel) {
        // Slot 2 holds the view model and replaces whatever was registered there before.
        updateRegistration(2, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x4 is in both masks, so a new view model causes both LiveData values to be reread
            // and re-subscribed.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots 0 and 1 are LiveData and slot 2 is the view model. A true result asks for a
        // rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsLoading((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelErrorMessage((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModel((com.bellazo.android.ui.album.subalbumlist.AlbumSubAlbumsViewModel) object, fieldId);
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
    private boolean onChangeViewModelErrorMessage(androidx.lifecycle.LiveData<java.lang.String> ViewModelErrorMessage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(com.bellazo.android.ui.album.subalbumlist.AlbumSubAlbumsViewModel ViewModel, int fieldId) {
        // Only fieldId 0, meaning all properties, is handled. A single-property notification from
        // the view model returns false and changes nothing.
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
        java.lang.String viewModelErrorMessageGetValue = null;
        boolean viewModelIsLoadingGetValue = false;
        java.lang.Boolean viewModelIsLoadingGetValueBoxed = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelErrorMessage = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsLoading = null;
        boolean viewModelErrorMessageGetValueJavaLangObjectNull = false;
        int viewModelErrorMessageGetValueJavaLangObjectNullViewGONEViewVISIBLE = 0;
        int viewModelIsLoadingGetValueViewVISIBLEViewGONE = 0;
        com.bellazo.android.ui.album.subalbumlist.AlbumSubAlbumsViewModel viewModel = null;

        // Snapshot-and-clear under the lock, so changes that land during the pass trigger another
        // one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        viewModel = mViewModel;

        if ((dirtyFlags & 0xfL) != 0) {
            // Mask 0xd fires on a full refresh, a new view model or an isLoading emission.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isLoading
                        viewModelIsLoading = viewModel.isLoading();
                    }
                    // Runs even with a null LiveData, so slot 0 stops observing a previous view
                    // model's value.
                    updateLiveDataRegistration(0, viewModelIsLoading);


                    if (viewModelIsLoading != null) {
                        // read viewModel.isLoading.getValue()
                        viewModelIsLoadingGetValueBoxed = viewModelIsLoading.getValue();
                    }
                    // A missing LiveData or a null value counts as not loading, which gives GONE.
                    viewModelIsLoadingGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsLoadingGetValueBoxed);
                if((dirtyFlags & 0xdL) != 0) {
                    if(viewModelIsLoadingGetValue) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }


                    // read viewModel.isLoading.getValue() ? View.VISIBLE : View.GONE
                    viewModelIsLoadingGetValueViewVISIBLEViewGONE = ((viewModelIsLoadingGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // Mask 0xe fires on a full refresh, a new view model or an errorMessage emission.
            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.errorMessage
                        viewModelErrorMessage = viewModel.getErrorMessage();
                    }
                    updateLiveDataRegistration(1, viewModelErrorMessage);


                    if (viewModelErrorMessage != null) {
                        // read viewModel.errorMessage.getValue()
                        viewModelErrorMessageGetValue = viewModelErrorMessage.getValue();
                    }


                    // read viewModel.errorMessage.getValue() == null
                    viewModelErrorMessageGetValueJavaLangObjectNull = ((viewModelErrorMessageGetValue) == (null));
                if((dirtyFlags & 0xeL) != 0) {
                    if(viewModelErrorMessageGetValueJavaLangObjectNull) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }


                    // read viewModel.errorMessage.getValue() == null ? View.GONE : View.VISIBLE
                    viewModelErrorMessageGetValueJavaLangObjectNullViewGONEViewVISIBLE = ((viewModelErrorMessageGetValueJavaLangObjectNull) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
        }
        // Text and visibility are set together from the same snapshot, so a null message leaves
        // the view empty and GONE.
        if ((dirtyFlags & 0xeL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.errorMessage, viewModelErrorMessageGetValue);
            this.errorMessage.setVisibility(viewModelErrorMessageGetValueJavaLangObjectNullViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // mboundView1 is the ProgressBar from slot 1.
            this.mboundView1.setVisibility(viewModelIsLoadingGetValueViewVISIBLEViewGONE);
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
        flag 6 (0x40L): viewModel.errorMessage.getValue() == null ? View.GONE : View.VISIBLE
        flag 7 (0x80L): viewModel.errorMessage.getValue() == null ? View.GONE : View.VISIBLE
    flag mapping end*/
}
