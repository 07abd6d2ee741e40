/*
 * Binds the select-albums layout to a SelectAlbumsViewModel. It shows or hides the loading overlay
 * from the view model's isLoading LiveData, and sets the toolbar title from a string resource
 * formatted with the value of getSelectedAlbumsCount. Four observed sources each own a local field
 * id and a dirty bit: the included controls binding, the two LiveData objects and the view model
 * itself. Change callbacks set those bits, and executeBindings takes and clears them under the
 * object lock, then recomputes only the expressions whose masks match. Invalidation, the
 * pending-work check and the lifecycle owner are all forwarded to the included controls binding.
 */
package com.bellazo.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bellazo.android.R;

import androidx.databinding.DataBindingComponent;

public class FragmentSelectAlbumsBindingImpl extends FragmentSelectAlbumsBinding  {

    /**
     * Slot 0 (the root) holds one include, whose binding is stored in slot 3 of the mapped array.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, new String[]{"layout_select_images_controls"}, new int[]{3}, new int[]{R.layout.layout_select_images_controls});
        // Views with an id but no bound expression; the content frame goes to slot 4.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.content, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * mapBindings walks the inflated tree once and fills a 5-slot array (root, toolbar, spinner,
     * controls, content), which the private constructor unpacks.
     */
    public FragmentSelectAlbumsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentSelectAlbumsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of observable local fields, ids 0 to 3, that onFieldChange switches
        // on. The casts must follow the slot layout, or construction fails with a
        // ClassCastException.
        super(bindingComponent, root, 4
            , (android.widget.FrameLayout) bindings[4]
            , (com.bellazo.android.databinding.LayoutSelectImagesControlsBinding) bindings[3]
            , (com.bellazo.android.ui.widgets.LoadingOverlay) bindings[2]
            , (com.bellazo.android.ui.widgets.PbCenteredToolbar) bindings[1]
            );
        // Makes this binding the container of the included one, so rebind requests from controls
        // are routed through here.
        setContainedBinding(this.controls);
        // Clears the binding tags the mapping step used to find these views.
        this.loadingSpinner.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.toolbar.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial dirty value with 0x10. That bit lies in both update masks,
        // so the first pass computes both the spinner visibility and the title.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is not tied to any source, but it is inside masks 0x1a and 0x1c, so every
                // expression is rebuilt on the next pass.
                mDirtyFlags = 0x10L;
        }
        controls.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in controls also counts, because controls is executed only from this
        // binding's executeBindings.
        if (controls.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 19 is accepted; any other id changes nothing and returns false.
        if (19 == variableId) {
            setViewModel((com.bellazo.android.ui.selectalbums.SelectAlbumsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.bellazo.android.ui.selectalbums.SelectAlbumsViewModel ViewModel) {
        // Local field 3 observes the view model object, and replacing it moves the registration to
        // the new one. Bit 0x8 forces both LiveData objects to be fetched again, since a new view
        // model can return different ones.
        updateRegistration(3, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwards the owner so the included binding's LiveData observers follow the same
        // lifecycle.
        controls.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes a notification by local field id: 0 controls, 1 loading LiveData, 2 count
        // LiveData, 3 view model. Each handler sets its bit only for field id 0 and returns true,
        // which tells the base class to schedule a rebind; any other field id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeControls((com.bellazo.android.databinding.LayoutSelectImagesControlsBinding) object, fieldId);
            case 1 :
                return onChangeViewModelIsLoading((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelGetSelectedAlbumsCount((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 3 :
                return onChangeViewModel((com.bellazo.android.ui.selectalbums.SelectAlbumsViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Bit 0x1 appears in neither mask in executeBindings; changes inside controls are applied by
     * executeBindingsOn(controls).
     */
    private boolean onChangeControls(com.bellazo.android.databinding.LayoutSelectImagesControlsBinding Controls, int fieldId) {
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
    private boolean onChangeViewModelIsLoading(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsLoading, int fieldId) {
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
    private boolean onChangeViewModelGetSelectedAlbumsCount(androidx.lifecycle.LiveData<java.lang.Integer> ViewModelGetSelectedAlbumsCount, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModel(com.bellazo.android.ui.selectalbums.SelectAlbumsViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // The bits are copied and zeroed under the lock, so a bit set by an observer during this
        // pass survives for the next one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelGetSelectedAlbumsCountInteger0Resources = null;
        int viewModelIsLoadingViewModelIsLoadingVisibleViewModelIsLoadingGone = 0;
        com.bellazo.android.ui.selectalbums.SelectAlbumsViewModel viewModel = mViewModel;
        java.lang.Integer viewModelGetSelectedAlbumsCountInteger0 = null;
        java.lang.Boolean viewModelIsLoadingGet = null;
        androidx.lifecycle.LiveData<java.lang.Integer> viewModelGetSelectedAlbumsCount = null;
        boolean viewModelIsLoadingGetBoolean = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsLoading = null;

        // 0x1e is the union of 0x1a (loading 0x2, view model 0x8, invalidate 0x10) and 0x1c (count
        // 0x4, view model, invalidate). Example: if only the count changed, the flags are 0x4.
        // Then 0x4 & 0x1a is 0, so the spinner is skipped, while 0x4 & 0x1c is 4, so the title is
        // rebuilt.
        if ((dirtyFlags & 0x1eL) != 0) {
            if ((dirtyFlags & 0x1aL) != 0) {

                if (viewModel != null) {
                    // read viewModel.isLoading
                    viewModelIsLoading = viewModel.isLoading();
                }
                // Registers the current loading LiveData as local field 1, or drops the
                // registration when it is null, so later value changes reach
                // onChangeViewModelIsLoading.
                updateLiveDataRegistration(1, viewModelIsLoading);


                // With no view model or no value, the Boolean stays null; safeUnbox maps null to
                // false, so the spinner is set to GONE.
                if (viewModelIsLoading != null) {
                    // read viewModel.isLoading.get()
                    viewModelIsLoadingGet = viewModelIsLoading.getValue();
                }


                // read safeUnbox(viewModel.isLoading.get())
                viewModelIsLoadingGetBoolean = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsLoadingGet);
                if((dirtyFlags & 0x1aL) != 0) {
                    if(viewModelIsLoadingGetBoolean) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }


                // read safeUnbox(viewModel.isLoading.get()) ? View.VISIBLE : View.GONE
                viewModelIsLoadingViewModelIsLoadingVisibleViewModelIsLoadingGone = ((viewModelIsLoadingGetBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x1cL) != 0) {

                if (viewModel != null) {
                    // read viewModel.getSelectedAlbumsCount
                    viewModelGetSelectedAlbumsCount = viewModel.getSelectedAlbumsCount();
                }
                // Local field 2 follows the count LiveData in the same way, so each new value
                // marks bit 0x4.
                updateLiveDataRegistration(2, viewModelGetSelectedAlbumsCount);


                // The count stays null when there is no view model or no value yet, and it is
                // passed to getString as the format argument unchanged.
                if (viewModelGetSelectedAlbumsCount != null) {
                    // read viewModel.getSelectedAlbumsCount.getValue()
                    viewModelGetSelectedAlbumsCountInteger0 = viewModelGetSelectedAlbumsCount.getValue();
                }


                // format the title with the selected albums count
                viewModelGetSelectedAlbumsCountInteger0Resources = this.toolbar.getResources().getString(R.string.select_albums_title, viewModelGetSelectedAlbumsCountInteger0);
            }
        }
        // Each view is written only when its mask matches, so a pass caused by one source leaves
        // the other view as it is.
        if ((dirtyFlags & 0x1aL) != 0) {

            this.loadingSpinner.setVisibility(viewModelIsLoadingViewModelIsLoadingVisibleViewModelIsLoadingGone);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            this.toolbar.setTitle(viewModelGetSelectedAlbumsCountInteger0Resources);
        }
        // The included binding runs last, on every pass, even when no bit of this binding was set.
        executeBindingsOn(controls);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): controls
        flag 1 (0x2L): viewModel.isLoading
        flag 2 (0x4L): viewModel.getSelectedAlbumsCount
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
        flag 5 (0x20L): safeUnbox(viewModel.isLoading.get()) ? View.VISIBLE : View.GONE
        flag 6 (0x40L): safeUnbox(viewModel.isLoading.get()) ? View.VISIBLE : View.GONE
    flag mapping end
    */
}
