/*
 * Binds the image-info screen's views to an ImageInfoViewModel and to an included image-controls
 * layout. The constructor collects the views into a 20-slot array, passes them to the superclass,
 * and forces a full first bind. Setting the view model, or a change in its loading, edit-enabled,
 * title or description state, sets a bit in mDirtyFlags and requests a rebind. executeBindings
 * later takes and clears those bits under the object lock and updates only the views whose inputs
 * changed. The included controls binding is invalidated, given the lifecycle owner and executed
 * together with this one.
 */
package com.bellazo.android.databinding;

import android.view.View;

import com.bellazo.android.R;

public class FragmentImageInfoBindingImpl extends FragmentImageInfoBinding {

    /**
     * Describes the one included layout: the layout_image_controls include inside the root view
     * (slot 0) has its binding placed in slot 6, which the constructor passes on as controls.
     */
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 20 is the number of binding slots, 0 to 19, and must match the count given to
        // mapBindings in the constructor.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(20);
        sIncludes.setIncludes(0, 
            new String[] {"layout_image_controls"},
            new int[] {6},
            new int[] {R.layout.layout_image_controls});
        // Views reached only by id fill slots 7 to 19; slots 0 to 5 hold the root, the included
        // layout and the views this class writes to.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 7);
        sViewsWithIds.put(R.id.scrollView, 8);
        sViewsWithIds.put(R.id.guidelineStart, 9);
        sViewsWithIds.put(R.id.guidelineEnd, 10);
        sViewsWithIds.put(R.id.guidelineImageBottom, 11);
        sViewsWithIds.put(R.id.linksContainer, 12);
        sViewsWithIds.put(R.id.copyLinks, 13);
        sViewsWithIds.put(R.id.info, 14);
        sViewsWithIds.put(R.id.editButton, 15);
        sViewsWithIds.put(R.id.titleLabel, 16);
        sViewsWithIds.put(R.id.divider1, 17);
        sViewsWithIds.put(R.id.descriptionLabel, 18);
        sViewsWithIds.put(R.id.barrier, 19);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentImageInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private FragmentImageInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the count of observed sources, the local field ids 0 to 3 that onFieldChange
        // dispatches on; each slot is cast to the type of the matching superclass parameter, so
        // this order must stay in step with the static tables.
        super(bindingComponent, root, 4
            , (androidx.constraintlayout.widget.Barrier) bindings[19]
            , (com.bellazo.android.databinding.LayoutImageControlsBinding) bindings[6]
            , (com.bellazo.android.ui.widgets.CopyLinksView) bindings[13]
            , (android.widget.EditText) bindings[4]
            , (android.widget.TextView) bindings[18]
            , (android.view.View) bindings[17]
            , (android.widget.TextView) bindings[15]
            , (androidx.constraintlayout.widget.Guideline) bindings[10]
            , (androidx.constraintlayout.widget.Guideline) bindings[11]
            , (androidx.constraintlayout.widget.Guideline) bindings[9]
            , (androidx.viewpager2.widget.ViewPager2) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[14]
            , (android.widget.FrameLayout) bindings[12]
            , (com.bellazo.android.ui.widgets.LoadingOverlay) bindings[5]
            , (android.widget.ScrollView) bindings[8]
            , (android.widget.EditText) bindings[3]
            , (android.widget.TextView) bindings[16]
            , (com.bellazo.android.ui.widgets.PbCenteredToolbar) bindings[7]
            );
        // Marks controls as nested in this binding, so rebind requests from controls are routed
        // through this one.
        setContainedBinding(this.controls);
        // Tags on the bound views were only needed to find them while mapping and are cleared once
        // the views sit in their fields.
        this.descriptionEditField.setTag(null);
        this.imagePager.setTag(null);
        this.imageView.setTag(null);
        this.loading.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.titleEditField.setTag(null);
        // Stores this binding on the root view so a later lookup from that view returns this
        // instance.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is flag 6 and is part of every mask executeBindings tests (0x7d, 0x45,
                // 0x44, 0x54, 0x64, 0x4c), so assigning it alone recomputes all views; the
                // controls bit 0x2 that this drops is covered by the next line.
                mDirtyFlags = 0x40L;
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
        // Pending work in the included controls binding counts too, since each pass here also
        // executes it.
        if (controls.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Returns false for any id other than 19, so the caller can tell the variable does not
        // belong to this layout.
        boolean variableSet = true;
        // 19: viewModel
        if (19 == variableId) {
            setViewModel((com.bellazo.android.ui.image.ImageInfoViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(com.bellazo.android.ui.image.ImageInfoViewModel ViewModel) {
        // Moves the property listener from the previous view model to this one under local field
        // 2; with null the old listener is dropped and onChangeViewModel stops firing.
        updateRegistration(2, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x4 lies inside every view-model mask in executeBindings, so a new view model
            // refreshes loading, image visibility, title, description and the enabled state.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included layout gets the same owner so the LiveData it binds is observed on the same
        // lifecycle.
        controls.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId)  {
        // localFieldId is the registration slot: 0 is the isLoading LiveData, 1 controls, 2 the
        // view model from setViewModel, 3 the isEditEnabled LiveData. Returning true means a dirty
        // bit was set and the base class requests a rebind; any other slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsLoading((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeControls((com.bellazo.android.databinding.LayoutImageControlsBinding) object, fieldId);
            case 2 :
                return onChangeViewModel((com.bellazo.android.ui.image.ImageInfoViewModel) object, fieldId);
            case 3 :
                return onChangeViewModelEditEnabled((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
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
    private boolean onChangeControls(com.bellazo.android.databinding.LayoutImageControlsBinding Controls, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(com.bellazo.android.ui.image.ImageInfoViewModel ViewModel, int fieldId) {
        // fieldId 0 is a change to the whole view model and dirties everything that reads it; 17
        // and 7 dirty only the title or description text, and any other property id is ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 17) {
            // viewModel.title
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 7) {
            // viewModel.description
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelEditEnabled(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelEditEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Flags are copied and zeroed in one locked step, so a change that arrives while views are
        // being updated sets fresh bits and leads to another pass instead of being wiped.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Defaults used when the view model is null: both texts null and both LiveData values
        // unbox to false, so loading is GONE, the fields are disabled, the pager VISIBLE and the
        // image view GONE.
        int viewModelImageVisibility = 0;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsLoading = null;
        boolean viewModelIsLoadingJavaLangObjectNull = false;
        int viewModelIsDisplayingEditedImageViewGONEViewVISIBLE = 0;
        java.lang.String viewModelDescription = null;
        java.lang.Boolean viewModelIsLoadingGetValue = null;
        boolean viewModelIsDisplayingEditedImage1 = false;
        boolean viewModelIsEditEnabledJavaLangObjectNull = false;
        java.lang.String viewModelTitle = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsEditEnabled = null;
        com.bellazo.android.ui.image.ImageInfoViewModel viewModel = mViewModel;
        java.lang.Boolean viewModelIsEditEnabledGetValue = null;
        int viewModelImageVisibility2 = 0;

        // 0x7d is every input bit except controls (0x2), so a change only in the included layout
        // skips all reads here and reaches just executeBindingsOn.
        if ((dirtyFlags & 0x7dL) != 0) {

            // read viewModel
            viewModel = mViewModel;


            // Example: an isLoading emission sets 0x1; 0x1 & 0x45 is nonzero so this block runs,
            // while 0x1 & 0x44, 0x54, 0x64 and 0x4c are all zero and nothing else is re-read.
            if ((dirtyFlags & 0x45L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isLoading()
                        viewModelIsLoading = viewModel.isLoading();
                    }

                    // Re-registering on each pass moves the observer if isLoading() now returns a
                    // different LiveData; a null LiveData clears slot 0.
                    updateLiveDataRegistration(0, viewModelIsLoading);
                    // safeUnbox below turns a null value into false, so TRUE gives VISIBLE and
                    // FALSE or null gives GONE.
                    if (viewModelIsLoading != null) {
                        // read viewModel.isLoading().getValue()
                        viewModelIsLoadingGetValue = viewModelIsLoading.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isLoading().getValue())
                    viewModelIsLoadingJavaLangObjectNull = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsLoadingGetValue);
                if((dirtyFlags & 0x45L) != 0) {
                    if(viewModelIsLoadingJavaLangObjectNull) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isLoading().getValue()) ? View.VISIBLE : View.GONE
                    viewModelImageVisibility = ((viewModelIsLoadingJavaLangObjectNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // isDisplayingEditedImage is a plain field with no listener, so it is re-read only
            // when 0x4 or 0x40 is set: a new view model, a whole-object notification, or
            // invalidateAll.
            if ((dirtyFlags & 0x44L) != 0) {


                    // The one boolean drives two opposite visibilities: true gives pager GONE and
                    // image view VISIBLE, false the reverse.
                    if (viewModel != null) {
                        // read viewModel.isDisplayingEditedImage
                        viewModelIsDisplayingEditedImage1 = viewModel.isDisplayingEditedImage;
                    }
                if((dirtyFlags & 0x44L) != 0) {
                    if(viewModelIsDisplayingEditedImage1) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
                if((dirtyFlags & 0x44L) != 0) {
                    if(viewModelIsDisplayingEditedImage1) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }


                    // read viewModel.isDisplayingEditedImage ? View.GONE : View.VISIBLE
                    viewModelIsDisplayingEditedImageViewGONEViewVISIBLE = ((viewModelIsDisplayingEditedImage1) ? (android.view.View.GONE) : (android.view.View.VISIBLE));


                    // read viewModel.isDisplayingEditedImage ? View.VISIBLE : View.GONE
                    viewModelImageVisibility2 = ((viewModelIsDisplayingEditedImage1) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // Title is re-read on 0x10 (property 17), on a new view model or on a full rebind;
            // description follows the same rule with 0x20.
            if ((dirtyFlags & 0x54L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.title
                        viewModelTitle = viewModel.getTitle();
                    }
            }
            if ((dirtyFlags & 0x64L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.description
                        viewModelDescription = viewModel.getDescription();
                    }
            }
            if ((dirtyFlags & 0x4cL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isEditEnabled()
                        viewModelIsEditEnabled = viewModel.isEditEnabled();
                    }

                    // Slot 3 works like slot 0 for isLoading; a null value unboxes to false,
                    // leaving both edit fields disabled.
                    updateLiveDataRegistration(3, viewModelIsEditEnabled);
                    if (viewModelIsEditEnabled != null) {
                        // read viewModel.isEditEnabled().getValue()
                        viewModelIsEditEnabledGetValue = viewModelIsEditEnabled.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isEditEnabled().getValue())
                    viewModelIsEditEnabledJavaLangObjectNull = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsEditEnabledGetValue);
            }
        }
        // batch finished

        if ((dirtyFlags & 0x4cL) != 0) {

            this.descriptionEditField.setEnabled(viewModelIsEditEnabledJavaLangObjectNull);
            this.titleEditField.setEnabled(viewModelIsEditEnabledJavaLangObjectNull);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            // The adapter leaves the field alone when the text is already equal, so a rebind does
            // not rewrite text the user is editing.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.descriptionEditField, viewModelDescription);
        }
        if ((dirtyFlags & 0x44L) != 0) {

            this.imagePager.setVisibility(viewModelIsDisplayingEditedImageViewGONEViewVISIBLE);
            this.imageView.setVisibility(viewModelImageVisibility2);
        }
        if ((dirtyFlags & 0x45L) != 0) {

            this.loading.setVisibility(viewModelImageVisibility);
        }
        if ((dirtyFlags & 0x54L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleEditField, viewModelTitle);
        }
        // Runs the included controls binding's pending work after this layout's views, in the same
        // pass.
        executeBindingsOn(controls);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.isLoading
        flag 1 (0x2L): controls
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): viewModel.isEditEnabled
        flag 4 (0x10L): viewModel.title
        flag 5 (0x20L): viewModel.description
        flag 6 (0x40L): null
        flag 7 (0x80L): viewModel.isDisplayingEditedImage ? View.GONE : View.VISIBLE
        flag 8 (0x100L): viewModel.isDisplayingEditedImage ? View.GONE : View.VISIBLE
        flag 9 (0x200L): viewModel.isDisplayingEditedImage ? View.VISIBLE : View.GONE
        flag 10 (0x400L): viewModel.isDisplayingEditedImage ? View.VISIBLE : View.GONE
        flag 11 (0x800L): androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isLoading().getValue()) ? View.VISIBLE : View.GONE
        flag 12 (0x1000L): androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isLoading().getValue()) ? View.VISIBLE : View.GONE
    flag mapping end*/
}
