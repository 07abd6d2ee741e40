/*
 * Keeps the fragment_create_album views in step with a CreateAlbumViewModel by recording what
 * changed in a bit set and redrawing only the affected views. setViewModel and the observer
 * callbacks, onFieldChange and its two helpers, only set bits in mDirtyFlags and ask for a rebind.
 * executeBindings later takes and clears those bits under the object's lock, reads only the model
 * values whose masks match, and writes them into the name, description and privacy texts and into
 * the loading overlay's visibility. Bit 0x20 marks a full refresh and is part of every mask, so
 * invalidateAll redraws everything.
 */
package com.bellazo.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.bellazo.android.R;

import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.DataBindingComponent;

public class FragmentCreateAlbumBindingImpl extends FragmentCreateAlbumBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Views that have an id but no binding expression get array slots 5 to 16. Slots 0 to 4
        // hold the root and the four views that carry expressions, which are found by their tags,
        // so the array needs 17 entries.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 5);
        sViewsWithIds.put(R.id.title, 6);
        sViewsWithIds.put(R.id.instructions, 7);
        sViewsWithIds.put(R.id.nameLabel, 8);
        sViewsWithIds.put(R.id.descriptionLabel, 9);
        sViewsWithIds.put(R.id.privacyLabel, 10);
        sViewsWithIds.put(R.id.subAlbumLabel, 11);
        sViewsWithIds.put(R.id.subAlbumField, 12);
        sViewsWithIds.put(R.id.createButton, 13);
        sViewsWithIds.put(R.id.cancelButton, 14);
        sViewsWithIds.put(R.id.guideline, 15);
        sViewsWithIds.put(R.id.guideline2, 16);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    public FragmentCreateAlbumBindingImpl(
            @Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and returns the views indexed by those slots,
        // and the private constructor then unpacks that array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private FragmentCreateAlbumBindingImpl(
            DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast index must match sViewsWithIds and the parameter order of
        // FragmentCreateAlbumBinding. For example, cancelButton takes slot 14 because
        // R.id.cancelButton maps to 14. The 2 reserves observer slot 0 for the isLoading LiveData
        // and slot 1 for the view model.
        super(bindingComponent, root, 2
            , (com.google.android.material.button.MaterialButton) bindings[14]
            , (com.google.android.material.button.MaterialButton) bindings[13]
            , (android.widget.EditText) bindings[2]
            , (android.widget.TextView) bindings[9]
            , (androidx.constraintlayout.widget.Guideline) bindings[15]
            , (androidx.constraintlayout.widget.Guideline) bindings[16]
            , (android.widget.TextView) bindings[7]
            , (com.bellazo.android.ui.widgets.LoadingOverlay) bindings[4]
            , (android.widget.EditText) bindings[1]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[6]
            , (com.bellazo.android.ui.widgets.PbCenteredToolbar) bindings[5]
            );
        // The tags that let mapBindings find these views have done their job and are cleared.
        this.descriptionField.setTag(null);
        this.loadingSpinner.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.nameField.setTag(null);
        this.privacyField.setTag(null);
        // setRootTag records this binding on the root so a later lookup on that view finds it.
        // invalidateAll then replaces the all-ones starting value of mDirtyFlags with 0x20 and
        // schedules the first full pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The flags are assigned rather than ORed, because 0x20 alone matches every mask
                // tested in executeBindings: 0x23, 0x26, 0x2a and 0x32.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings still has work to do; there are no included
            // layouts that also need checking.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 19 is the only variable id accepted. Any other id changes nothing and returns false, so
        // the caller can tell the variable was not used. A value of the wrong type fails this cast
        // with a ClassCastException.
        if (19 == variableId) {
            setViewModel((com.bellazo.android.ui.album.create.CreateAlbumViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.bellazo.android.ui.album.create.CreateAlbumViewModel ViewModel) {
        // Registering slot 1 first moves observation from the old model to the new one, or drops
        // it for null, so later property changes reach onFieldChange. Bit 0x2 is in every mask, so
        // all four views refresh.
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
        // localFieldId is the slot the observable was registered in: 0 is the isLoading LiveData
        // and 1 is the view model. An unknown slot returns false, and no rebind follows.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsLoading((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModel((com.bellazo.android.ui.album.create.CreateAlbumViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsLoading(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsLoading, int fieldId) {
        // fieldId 0 sets bit 0x1. Only mask 0x23 contains it, so only the overlay's visibility is
        // recomputed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(com.bellazo.android.ui.album.create.CreateAlbumViewModel ViewModel, int fieldId) {
        // fieldId 0 means the whole model changed and sets 0x2, which refreshes every view.
        // Property ids 11, 7 and 14 set only the bit for name, description or privacyMode. For
        // example, id 11 sets 0x4, which matches only mask 0x26, so just nameField is rewritten.
        // Any other id returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 11) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 7) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 14) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // The flags are copied and cleared under the lock. A change that arrives while views are
        // being written therefore sets fresh bits and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelIsLoadingViewVISIBLEViewGONE = 0;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsLoading = null;
        java.lang.String viewModelDescription = null;
        com.bellazo.android.ui.album.create.CreateAlbumViewModel viewModel = mViewModel;
        java.lang.String viewModelName = null;
        boolean viewModelIsLoadingGetValue = false;
        java.lang.String viewModelPrivacyMode = null;
        java.lang.Boolean viewModelIsLoadingValue = null;

        // 0x3f covers bits 0 to 5, so the reads run only when some input bit is set.
        if ((dirtyFlags & 0x3fL) != 0) {


                // The LiveData is fetched again and re-registered in slot 0, so a new model's
                // isLoading is observed instead of the old one. A null model, a null LiveData or a
                // null value all unbox to false through safeUnbox.
                if ((dirtyFlags & 0x23L) != 0) {

                        // read viewModel.isLoading
                        viewModelIsLoading = null;
                    if (viewModel != null) {
                        // read viewModel.isLoading()
                        viewModelIsLoading = viewModel.isLoading();
                    }
                    updateLiveDataRegistration(0, viewModelIsLoading);


                    if (viewModelIsLoading != null) {
                        viewModelIsLoadingValue = viewModelIsLoading.getValue();
                    }


                    // read ViewDataBinding.safeUnbox(viewModelIsLoadingValue)
                    viewModelIsLoadingGetValue = ViewDataBinding.safeUnbox(viewModelIsLoadingValue);
                    if((dirtyFlags & 0x23L) != 0) {
                        if(viewModelIsLoadingGetValue) {
                                dirtyFlags |= 0x80L;
                        }
                        else {
                                dirtyFlags |= 0x40L;
                        }
                    }


                        // read viewModelIsLoadingGetValue ? View.VISIBLE : View.GONE
                        viewModelIsLoadingViewVISIBLEViewGONE = ((viewModelIsLoadingGetValue) ? (View.VISIBLE) : (View.GONE));
                }

                    // Each getter is called only when its mask matches. A privacyMode change
                    // (0x10), for example, reads getPrivacyMode and skips name and description.
                    // With a null model the value stays null.
                    if ((dirtyFlags & 0x32L) != 0) {
                            if (viewModel != null) {
                                    // read viewModel.privacyMode
                                    viewModelPrivacyMode = viewModel.getPrivacyMode();
                            }
                    }

                    if ((dirtyFlags & 0x2aL) != 0) {
                            if (viewModel != null) {
                                    // read viewModel.description
                                    viewModelDescription = viewModel.getDescription();
                            }
                    }

                    if ((dirtyFlags & 0x26L) != 0) {
                            if (viewModel != null) {
                                    // read viewModel.name
                                    viewModelName = viewModel.getName();
                            }
                    }
        }
        // batch finished
        if ((dirtyFlags & 0x2aL) != 0) {

            // TextViewBindingAdapter.setText leaves the view alone when the text is unchanged, so
            // a pass that sends the same text does not reset the EditText. A null model writes
            // null.
            TextViewBindingAdapter.setText(this.descriptionField, viewModelDescription);
        }
        if ((dirtyFlags & 0x23L) != 0) {

            // A true value gives View.VISIBLE. False, or a missing model or LiveData, gives
            // View.GONE, so the overlay takes no space.
            this.loadingSpinner.setVisibility(viewModelIsLoadingViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x26L) != 0) {

            TextViewBindingAdapter.setText(this.nameField, viewModelName);
        }
        // Because bit 0x2 is in mask 0x32, a new view model also rewrites the privacy text even
        // when privacyMode itself did not report a change.
        if ((dirtyFlags & 0x32L) != 0) {

            TextViewBindingAdapter.setText(this.privacyField, viewModelPrivacyMode);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.isLoading
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): viewModel.name
        flag 3 (0x8L): viewModel.description
        flag 4 (0x10L): viewModel.privacyMode
        flag 5 (0x20L): null
        flag 6 (0x40L): viewModel.isLoading ? View.VISIBLE : View.GONE
        flag 7 (0x80L): viewModel.isLoading ? View.VISIBLE : View.GONE
    flag mapping end*/
}
