/*
 * Binds the album images fragment layout to an AlbumImagesViewModel and drives two outputs from
 * its LiveData. The first is a progress bar shown while isLoading is true. The second is an error
 * text showing the current error message, visible only while that message is non-null. The
 * constructor maps eleven views into an array and invalidateAll marks everything dirty; later
 * changes from the view model or either LiveData set bits through onFieldChange. executeBindings
 * snapshots those bits, recomputes each output only when a bit that feeds it is set, and writes
 * the results to the views.
 */
package com.bellazo.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;
import com.bellazo.android.R;
import com.bellazo.android.app.BaseViewModel;
import com.bellazo.android.ui.album.imagelist.AlbumImagesViewModel;

import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.DataBindingComponent;

@SuppressWarnings("unchecked")
public class FragmentAlbumImagesBindingImpl extends FragmentAlbumImagesBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // This layout includes no other layouts.
        sIncludes = null;
        // Views found by id and their slots in the bindings array. Slots 0 to 2, the root, the
        // progress bar and the error text, have no entry here and are found by tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.refreshLayout, 3);
        sViewsWithIds.put(R.id.list, 4);
        sViewsWithIds.put(R.id.no_items, 5);
        sViewsWithIds.put(R.id.instructions, 6);
        sViewsWithIds.put(R.id.gallery, 7);
        sViewsWithIds.put(R.id.camera, 8);
        sViewsWithIds.put(R.id.galleryLabel, 9);
        sViewsWithIds.put(R.id.cameraLabel, 10);
    }

    /**
     * Pending-change bits: 0x1 isLoading, 0x2 errorMessage, 0x4 view model, 0x8 full invalidation.
     * Starts all set until invalidateAll replaces it with 0x8.
     */
    private long mDirtyFlags = -1L;
    private final FrameLayout mboundView0;
    private final ProgressBar mboundView1;

    public FragmentAlbumImagesBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private FragmentAlbumImagesBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 3 local field slots for ids 0 to 2. The array order differs from the parameter
        // order: camera comes from index 8, errorMessage from index 2.
        super(bindingComponent, root, 3,
                (MaterialButton) bindings[8], (TextView) bindings[10], (TextView) bindings[2],
                (MaterialButton) bindings[7], (TextView) bindings[9], (TextView) bindings[6],
                (RecyclerView) bindings[4], (ConstraintLayout) bindings[5], (SwipeRefreshLayout) bindings[3]);
        // Clears the tag on each tag-located view once it is stored.
        this.errorMessage.setTag(null);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ProgressBar) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }


    /**
     * Pending exactly when any dirty bit is set, since this layout has no included binding to ask.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x8 alone passes both the 0xd and 0xe masks in executeBindings, so both outputs are
            // recomputed.
            mDirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet;
        // Only variable id 19 is accepted, as the view model; other ids return false and change
        // nothing.
        if (19 == variableId) {
            setViewModel((AlbumImagesViewModel) variable);
            variableSet = true;
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(AlbumImagesViewModel viewModel) {
        // Registers the view model under local field id 2, which onFieldChange routes to
        // onChangeViewModel.
        updateRegistration(2, viewModel);
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    /**
     * Slot ids here: 0 is isLoading, 1 is errorMessage, 2 is the view model. Unknown ids return
     * false.
     */
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModelIsLoading((LiveData<Boolean>) object, fieldId);
            case 1:
                return onChangeViewModelErrorMessage((LiveData<String>) object, fieldId);
            case 2:
                return onChangeViewModel((AlbumImagesViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelIsLoading(LiveData<Boolean> ViewModelIsLoading, int fieldId) {
        // Only fieldId 0 sets the bit and reports a change; any other fieldId returns false.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelErrorMessage(LiveData<String> ViewModelErrorMessage, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModel(AlbumImagesViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Snapshot and clear under the lock, so changes arriving mid-pass set new bits for another
        // pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelIsLoadingViewVISIBLEViewGONE = 0;
        LiveData<Boolean> viewModelIsLoading = null;
        String viewModelErrorMessageGetValue = null;
        LiveData<String> viewModelErrorMessage = null;
        BaseViewModel viewModel = mViewModel;
        boolean viewModelErrorMessageGetValueNotNull = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelIsLoadingGetValue = false;
        Boolean viewModelIsLoadingGetValue = null;
        int viewModelErrorMessageViewVISIBLEViewGONE = 0;

        // 0xf is every input bit; when none is set, nothing is read.
        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd covers isLoading, the view model and invalidation. An errorMessage-only change
            // (0x2) skips this branch and leaves the progress bar alone.
            if ((dirtyFlags & 0xdL) != 0) {

                if (viewModel != null) {
                    // read viewModel.isLoading()
                    viewModelIsLoading = viewModel.isLoading();
                }
                // Registers slot 0 each pass so the observed LiveData follows the current view
                // model; a null view model registers null.
                updateLiveDataRegistration(0, viewModelIsLoading);


                // A null LiveData or value stays null, which safeUnbox turns into false, so the
                // progress bar is GONE.
                if (viewModelIsLoading != null) {
                    // read viewModel.isLoading().getValue()
                    viewModelIsLoadingGetValue = viewModelIsLoading.getValue();
                }

                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isLoading().getValue())
                androidxDatabindingViewDataBindingSafeUnboxViewModelIsLoadingGetValue = ViewDataBinding.safeUnbox(viewModelIsLoadingGetValue);
                if ((dirtyFlags & 0xdL) != 0) {
                    if (androidxDatabindingViewDataBindingSafeUnboxViewModelIsLoadingGetValue) {
                        dirtyFlags |= 0x20L;
                    } else {
                        dirtyFlags |= 0x10L;
                    }
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isLoading().getValue()) ? View.VISIBLE : View.GONE
                viewModelIsLoadingViewVISIBLEViewGONE = (androidxDatabindingViewDataBindingSafeUnboxViewModelIsLoadingGetValue) ? View.VISIBLE : View.GONE;
            }
            // 0xe covers errorMessage, the view model and invalidation. Example: if only isLoading
            // changed the flags are 0x1, and 0x1 & 0xe is 0, so the error text is neither read nor
            // written.
            if ((dirtyFlags & 0xeL) != 0) {


                if (viewModel != null) {
                    // read viewModel.getErrorMessage()
                    viewModelErrorMessage = viewModel.getErrorMessage();
                }
                // Slot 1 follows the current view model's errorMessage LiveData.
                updateLiveDataRegistration(1, viewModelErrorMessage);


                // Visibility depends only on null: any non-null message shows the view, while null
                // hides it and also sets its text to null.
                if (viewModelErrorMessage != null) {
                    // read viewModel.getErrorMessage().getValue()
                    viewModelErrorMessageGetValue = viewModelErrorMessage.getValue();
                }

                // read viewModel.getErrorMessage().getValue() != null
                viewModelErrorMessageGetValueNotNull = viewModelErrorMessageGetValue != null;
                if ((dirtyFlags & 0xeL) != 0) {
                    if (viewModelErrorMessageGetValueNotNull) {
                        dirtyFlags |= 0x80L;
                    } else {
                        dirtyFlags |= 0x40L;
                    }
                }


                // read viewModel.getErrorMessage().getValue() != null ? View.VISIBLE : View.GONE
                viewModelErrorMessageViewVISIBLEViewGONE = viewModelErrorMessageGetValueNotNull ? View.VISIBLE : View.GONE;
            }
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // Text and visibility are written together from the same snapshot, so hiding the view
            // also clears its text.
            TextViewBindingAdapter.setText(this.errorMessage, viewModelErrorMessageGetValue);
            this.errorMessage.setVisibility(viewModelErrorMessageViewVISIBLEViewGONE);
        }
        // The guard matches the loading branch's mask, so the progress bar never receives the
        // unread default 0, which equals View.VISIBLE.
        if ((dirtyFlags & 0xdL) != 0) {

            this.mboundView1.setVisibility(viewModelIsLoadingViewVISIBLEViewGONE);
        }
    }
}
