/*
 * Concrete binding for the edit-album bottom sheet. It maps the inflated views into an array,
 * hands them to the base class, and shows the view model's title and image count in the title
 * view. Three observed slots (title LiveData 0, view model 1, image count LiveData 2) set bits in
 * mDirtyFlags when they change, and invalidateAll sets the bit for a full rebind. executeBindings
 * takes and clears those bits under the object lock, then rewrites the title text when any bit is
 * set.
 */
package com.bellazo.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.google.android.material.button.MaterialButton;
import com.bellazo.android.R;
import com.bellazo.android.ui.albumbottomsheet.EditAlbumSheetViewModel;
import com.bellazo.android.ui.widgets.CopyLinksView;

import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.DataBindingComponent;

public class BottomSheetEditAlbumBindingImpl extends BottomSheetEditAlbumBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to indexes in the bindings array. Index 0 is the root and index 1 is the
     * title, which is found without an id entry here.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.thumbnail, 2);
        sViewsWithIds.put(R.id.addButton, 3);
        sViewsWithIds.put(R.id.divider1, 4);
        sViewsWithIds.put(R.id.copyLinks, 5);
        sViewsWithIds.put(R.id.divider2, 6);
        sViewsWithIds.put(R.id.editAlbumButton, 7);
        sViewsWithIds.put(R.id.createSubAlbumButton, 8);
        sViewsWithIds.put(R.id.shareAlbumButton, 9);
        sViewsWithIds.put(R.id.divider3, 10);
        sViewsWithIds.put(R.id.moveAlbumButton, 11);
        sViewsWithIds.put(R.id.deleteAlbumButton, 12);
    }
    private final ConstraintLayout mboundView0;
    /**
     * All bits start set, so the first executeBindings pass sees pending work even before
     * invalidateAll runs.
     */
    private long mDirtyFlags = -1;

    public BottomSheetEditAlbumBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Thirteen slots: the root, the title, and the eleven views with ids listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private BottomSheetEditAlbumBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observed slots that onFieldChange dispatches on.
        super(bindingComponent, root, 3
                , (android.widget.TextView) bindings[3]
                , (com.bellazo.android.ui.widgets.CopyLinksView) bindings[5]
                , (com.google.android.material.button.MaterialButton) bindings[8]
                , (com.google.android.material.button.MaterialButton) bindings[12]
                , (android.view.View) bindings[4]
                , (android.view.View) bindings[6]
                , (android.view.View) bindings[10]
                , (com.google.android.material.button.MaterialButton) bindings[7]
                , (com.google.android.material.button.MaterialButton) bindings[11]
                , (com.google.android.material.button.MaterialButton) bindings[9]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.TextView) bindings[1]
                );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Only the root and the title had tags that mapBindings consumed; they are cleared once
        // the views are mapped.
        this.title.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces all pending bits with the full-rebind bit rather than adding to them,
                // since one full pass covers every field.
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
        // Only variable id 19 is accepted; any other id returns false and is left unset.
        if (19 == variableId) {
            setViewModel((EditAlbumSheetViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(EditAlbumSheetViewModel ViewModel) {
        // Moves observation in slot 1 to the new model, so changes on a previous model no longer
        // mark this binding dirty.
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
        // Dispatches on the observed slot index; an unknown slot reports that nothing changed.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelTitle((LiveData<String>) object, fieldId);
            case 1 :
                return onChangeViewModel((EditAlbumSheetViewModel) object, fieldId);
            case 2 :
                return onChangeViewModelImageCount((LiveData<Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelTitle(LiveData<String> ViewModelTitle, int fieldId) {
        // Field id 0 means the whole observed object changed; any other field id is ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(EditAlbumSheetViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelImageCount(LiveData<Integer> ViewModelImageCount, int fieldId) {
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
        // The bits are copied and cleared under the lock, so a change arriving during the rest of
        // this method sets them again for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelTitleFormatMViewModelTitleGetValueMViewModelImageCount = null;
        com.bellazo.android.ui.albumbottomsheet.EditAlbumSheetViewModel viewModel = mViewModel;
        androidx.lifecycle.LiveData<Integer> viewModelImageCount = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelTitle = null;

        // Any of the four bits forces both LiveData values to be read again.
        if ((dirtyFlags & 0xfL) != 0) {


                if (viewModel != null) {
                    // read viewModel.title
                    viewModelTitle = viewModel.getTitle();
                    // read viewModel.imageCount
                    viewModelImageCount = viewModel.getImageCount();
                }
                // Registers the current LiveData objects, or null when there is no model, so the
                // title follows whichever model is bound now.
                updateLiveDataRegistration(0, viewModelTitle);
                updateLiveDataRegistration(2, viewModelImageCount);


                // read viewModel.title.getValue()
                java.lang.String viewModelTitleGetValue = null;
                if (viewModelTitle != null) {
                    viewModelTitleGetValue = viewModelTitle.getValue();
                }
                // read viewModel.imageCount.getValue()
                java.lang.Integer viewModelImageCountGetValue = null;
                if (viewModelImageCount != null) {
                    viewModelImageCountGetValue = viewModelImageCount.getValue();
                }

                // title followed by the image count in parentheses
                viewModelTitleFormatMViewModelTitleGetValueMViewModelImageCount = viewModelTitleGetValue + " (" + viewModelImageCountGetValue + ")";
        }
        if ((dirtyFlags & 0xfL) != 0) {
            // The same mask as above, so the text is set exactly when it was recomputed.
            TextViewBindingAdapter.setText(this.title, viewModelTitleFormatMViewModelTitleGetValueMViewModelImageCount);
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.title
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): viewModel.imageCount
        flag 3 (0x8L): null
    flag mapping end*/
}
