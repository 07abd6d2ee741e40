/*
 * Binds the select-photos layout to a SelectPhotosViewModel. The view model's isLoading LiveData
 * drives the loading overlay's visibility, and the value of getSelectedPhotosCount fills the
 * toolbar title through a string resource. Observed sources (the included controls binding, both
 * LiveData objects and the view model) each have a local field id and a dirty bit. Their callbacks
 * set the bits; executeBindings takes and clears them under the lock, redoes only the matching
 * expressions, writes the views and then runs controls. Invalidation, the pending check and the
 * lifecycle owner are forwarded to controls.
 */
package com.bellazo.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bellazo.android.R;

import androidx.databinding.DataBindingComponent;

public class FragmentSelectPhotosBindingImpl extends FragmentSelectPhotosBinding  {

    /**
     * The root, slot 0, contains one include whose binding lands in slot 3.
     */
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new IncludedLayouts(5);
        sIncludes.setIncludes(0, new String[]{"layout_select_images_controls"}, new int[]{3}, new int[]{R.layout.layout_select_images_controls});
        // The content frame has an id but no expression and is stored in slot 4.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.content, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentSelectPhotosBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills five slots in a single walk of the tree: root, toolbar, spinner,
        // controls, content.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentSelectPhotosBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the observable field count (ids 0 to 3). Each cast relies on the slot layout, and a
        // mismatch throws ClassCastException.
        super(bindingComponent, root, 4
            , (android.widget.FrameLayout) bindings[4]
            , (com.bellazo.android.databinding.LayoutSelectImagesControlsBinding) bindings[3]
            , (com.bellazo.android.ui.widgets.LoadingOverlay) bindings[2]
            , (com.bellazo.android.ui.widgets.PbCenteredToolbar) bindings[1]
            );
        // Rebind requests from the included binding are routed through this one once it is
        // registered as its container.
        setContainedBinding(this.controls);
        // Removes the binding tags that mapBindings used to locate these views.
        this.loadingSpinner.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.toolbar.setTag(null);
        setRootTag(root);
        // Overwrites the all-ones initial value with 0x10, which both masks include, so the first
        // pass sets visibility and title.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x10 belongs to no source but falls inside 0x1a and 0x1c, so both
                // expressions are recomputed.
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
        // controls only executes through this binding, so its pending work is reported here too.
        if (controls.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any variable id other than 19 is ignored, and false is returned.
        if (19 == variableId) {
            setViewModel((com.bellazo.android.ui.selectphotos.SelectPhotosViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.bellazo.android.ui.selectphotos.SelectPhotosViewModel ViewModel) {
        // The view model is observed as local field 3, and the registration moves to the new
        // object. Bit 0x8 makes both LiveData objects be fetched again.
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
        // The included binding needs the same owner to observe its LiveData.
        controls.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids: 0 controls, 1 loading LiveData, 2 count LiveData, 3 view model. A handler
        // sets its bit and returns true only for field id 0, which makes the base class schedule a
        // rebind; otherwise it returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeControls((com.bellazo.android.databinding.LayoutSelectImagesControlsBinding) object, fieldId);
            case 1 :
                return onChangeViewModelIsLoading((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelSelectedPhotosCount((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 3 :
                return onChangeViewModel((com.bellazo.android.ui.selectphotos.SelectPhotosViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Bit 0x1 is in neither mask, so changes inside controls show up only through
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
    private boolean onChangeViewModelSelectedPhotosCount(androidx.lifecycle.LiveData<java.lang.Integer> ViewModelSelectedPhotosCount, int fieldId) {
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
    private boolean onChangeViewModel(com.bellazo.android.ui.selectphotos.SelectPhotosViewModel ViewModel, int fieldId) {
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
        long dirtyFlags = 0;
        // The snapshot and reset happen under the same lock the handlers use, so a bit set
        // mid-pass is kept for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.bellazo.android.ui.selectphotos.SelectPhotosViewModel viewModel = mViewModel;
        androidx.lifecycle.LiveData<java.lang.Integer> viewModelSelectedPhotosCount = null;
        java.lang.String viewModelSelectedPhotosCountInteger0Resources = null;
        java.lang.Integer viewModelSelectedPhotosCountInteger0 = null;
        java.lang.Boolean viewModelIsLoadingGet = null;
        int viewModelIsLoadingViewModelIsLoadingVisibleViewModelIsLoadingGone = 0;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsLoading = null;
        boolean viewModelIsLoadingGetBoolean = false;

        // Example: a new view model gives flags 0x8, which matches both 0x1a and 0x1c, so both
        // values are fetched. A change to only the loading LiveData gives 0x2, which matches 0x1a
        // but not 0x1c, so the title is not touched.
        if ((dirtyFlags & 0x1eL) != 0) {
            if ((dirtyFlags & 0x1aL) != 0) {

                if (viewModel != null) {
                    // read viewModel.isLoading
                    viewModelIsLoading = viewModel.isLoading();
                }
                // Registers the loading LiveData as local field 1 (none when it is null), so later
                // values reach onChangeViewModelIsLoading.
                updateLiveDataRegistration(1, viewModelIsLoading);


                // A null view model, LiveData or value leaves the Boolean null; safeUnbox makes
                // that false, which sets the spinner to GONE.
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
                    // read viewModel.getSelectedPhotosCount
                    viewModelSelectedPhotosCount = viewModel.getSelectedPhotosCount();
                }
                // Field 2 watches the count LiveData, so every new count sets bit 0x4.
                updateLiveDataRegistration(2, viewModelSelectedPhotosCount);


                // The count is null until the view model and a value exist, and it is handed to
                // getString as is.
                if (viewModelSelectedPhotosCount != null) {
                    // read viewModel.getSelectedPhotosCount.getValue()
                    viewModelSelectedPhotosCountInteger0 = viewModelSelectedPhotosCount.getValue();
                }


                // format the title with the selected photos count
                viewModelSelectedPhotosCountInteger0Resources = this.toolbar.getResources().getString(R.string.select_images_title, viewModelSelectedPhotosCountInteger0);
            }
        }
        // The spinner and title are written only under their own masks.
        if ((dirtyFlags & 0x1aL) != 0) {

            this.loadingSpinner.setVisibility(viewModelIsLoadingViewModelIsLoadingVisibleViewModelIsLoadingGone);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            this.toolbar.setTitle(viewModelSelectedPhotosCountInteger0Resources);
        }
        // Runs the included binding at the end of every pass, whatever bits were set here.
        executeBindingsOn(controls);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): controls
        flag 1 (0x2L): viewModel.isLoading
        flag 2 (0x4L): viewModel.selectedPhotosCount
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
        flag 5 (0x20L): safeUnbox(viewModel.isLoading.get()) ? View.VISIBLE : View.GONE
        flag 6 (0x40L): safeUnbox(viewModel.isLoading.get()) ? View.VISIBLE : View.GONE
    flag mapping end
    */
}
