/*
 * Binds an album-info layout to an AlbumInfoViewModel, keeping name, description, privacy,
 * parent-album text, edit state and a loading overlay in step with it. Observers on the view model
 * and on its isLoading and isEditEnabled LiveData each set one bit in mDirtyFlags, and
 * onFieldChange routes their callbacks by slot (0 isLoading, 1 view model, 2 isEditEnabled).
 * executeBindings takes and clears those bits under the lock. It then rereads only the values
 * whose masks fired and writes them to the matching views, so an unrelated change never overwrites
 * text the user is typing.
 */
package com.bellazo.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bellazo.android.R;

public class FragmentAlbumInfoBindingImpl extends FragmentAlbumInfoBinding  {

    /**
     * The layout has no included layouts, so null is passed to mapBindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each id-only view, which the binding exposes but never writes to, onto its slot
        // 8–27 in the bindings array. Slot 0 is the root and slots 1–7 are the views
        // executeBindings writes; mapBindings finds those by tag rather than through this table.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 8);
        sViewsWithIds.put(R.id.image, 9);
        sViewsWithIds.put(R.id.guidelineStart, 10);
        sViewsWithIds.put(R.id.guidelineEnd, 11);
        sViewsWithIds.put(R.id.title, 12);
        sViewsWithIds.put(R.id.editButton, 13);
        sViewsWithIds.put(R.id.nameLabel, 14);
        sViewsWithIds.put(R.id.divider1, 15);
        sViewsWithIds.put(R.id.descriptionLabel, 16);
        sViewsWithIds.put(R.id.descriptionBarrier, 17);
        sViewsWithIds.put(R.id.divider2, 18);
        sViewsWithIds.put(R.id.privacyLabel, 19);
        sViewsWithIds.put(R.id.divider3, 20);
        sViewsWithIds.put(R.id.subAlbumLabel, 21);
        sViewsWithIds.put(R.id.barrier, 22);
        sViewsWithIds.put(R.id.linksContainer, 23);
        sViewsWithIds.put(R.id.copyLinks, 24);
        sViewsWithIds.put(R.id.shareAlbumButton, 25);
        sViewsWithIds.put(R.id.moveAlbumButton, 26);
        sViewsWithIds.put(R.id.deleteAlbumButton, 27);
    }
    /**
     * Root ConstraintLayout from slot 0, held here so its tag can be cleared in the constructor.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentAlbumInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and returns 28 slots (0–27), filled either from
        // the id table or from view tags; the private constructor then casts each slot to its view
        // type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
    }
    private FragmentAlbumInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observer slots this binding uses: 0 isLoading, 1 the view model,
        // 2 isEditEnabled. If the layout's view types differ from these casts, construction fails
        // with ClassCastException.
        super(bindingComponent, root, 3
            , (androidx.constraintlayout.widget.Barrier) bindings[22]
            , (com.bellazo.android.ui.widgets.CopyLinksView) bindings[24]
            , (com.google.android.material.button.MaterialButton) bindings[27]
            , (androidx.constraintlayout.widget.Barrier) bindings[17]
            , (android.widget.EditText) bindings[2]
            , (android.widget.TextView) bindings[16]
            , (android.view.View) bindings[15]
            , (android.view.View) bindings[18]
            , (android.view.View) bindings[20]
            , (android.widget.TextView) bindings[13]
            , (androidx.constraintlayout.widget.Guideline) bindings[11]
            , (androidx.constraintlayout.widget.Guideline) bindings[10]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.FrameLayout) bindings[23]
            , (com.bellazo.android.ui.widgets.LoadingOverlay) bindings[7]
            , (com.google.android.material.button.MaterialButton) bindings[26]
            , (android.widget.EditText) bindings[1]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[19]
            , (com.google.android.material.button.MaterialButton) bindings[25]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[12]
            , (com.bellazo.android.ui.widgets.PbCenteredToolbar) bindings[8]
            );
        // Clears the tags on the root and on slots 1–7 after mapBindings has used them to locate
        // those views.
        this.descriptionEditField.setTag(null);
        this.loading.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.nameEditField.setTag(null);
        this.privacyEditField.setTag(null);
        this.privacyField.setTag(null);
        this.subAlbumEditField.setTag(null);
        this.subAlbumField.setTag(null);
        // Stores this binding on the root view, so a later bind on the same view finds it.
        setRootTag(root);
        // Forces a first full pass before any view model is set. With a null view model, name and
        // description become empty strings, the parent album text is null, both edit fields are
        // disabled, privacyEditField is GONE, privacyField is VISIBLE and the loading overlay is
        // GONE.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80 is flag 7, which every mask in executeBindings contains (0x83, 0x86, 0x8a,
                // 0x92, 0xa2, 0xc2), so this one bit refreshes every view. Plain assignment is
                // enough because narrower bits are already covered.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // The flags are read under the same lock the observers write under, so a bit set on
        // another thread is seen here.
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
        // 19 is the only variable id this binding accepts. Any other id returns false, and a
        // non-null object of the wrong type fails the cast.
        if (19 == variableId) {
            setViewModel((com.bellazo.android.ui.album.info.AlbumInfoViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.bellazo.android.ui.album.info.AlbumInfoViewModel ViewModel) {
        // Puts the new view model in observer slot 1, replacing whatever was registered there, so
        // its property changes reach onFieldChange case 1.
        updateRegistration(1, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Flag 1 (0x2) is in every mask, so a new view model causes all its values to be
            // reread and both LiveData slots to be re-subscribed.
            mDirtyFlags |= 0x2L;
        }
        // Tells listeners on this binding that variable 19 changed.
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration or updateLiveDataRegistration. A
        // true result means a flag was set and the base class should schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsLoading((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModel((com.bellazo.android.ui.album.info.AlbumInfoViewModel) object, fieldId);
            case 2 :
                return onChangeViewModelEditEnabled((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsLoading(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsLoading, int fieldId) {
        // LiveData changes arrive with fieldId 0. Flag 0 (0x1) appears only in mask 0x83, so only
        // the loading overlay is refreshed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(com.bellazo.android.ui.album.info.AlbumInfoViewModel ViewModel, int fieldId) {
        // fieldId 0 stands for all properties, so it is treated like a new view model through flag
        // 1.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 11) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 7) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 14) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 13) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelEditEnabled(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelEditEnabled, int fieldId) {
        // Flag 2 (0x4) drives mask 0x86: the enabled state of both edit fields and the swap
        // between privacyEditField and privacyField.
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
        java.lang.String viewModelParentAlbumName = null;
        boolean viewModelIsLoadingGetValue = false;
        java.lang.Boolean viewModelIsLoadingGetValueBoxed = null;
        java.lang.String viewModelPrivacyMode = null;
        boolean viewModelEditEnabledGetValue = false;
        java.lang.Boolean viewModelEditEnabledGetValueBoxed = null;
        int viewModelIsLoadingGetValueViewVISIBLEViewGONE = 0;
        java.lang.String viewModelName = null;
        boolean viewModelNameJavaLangObjectNull = false;
        java.lang.String viewModelNameJavaLangObjectNullJavaLangStringEmptyViewModelName = null;
        java.lang.String viewModelDescription = null;
        boolean viewModelDescriptionJavaLangObjectNull = false;
        java.lang.String viewModelDescriptionJavaLangObjectNullJavaLangStringEmptyViewModelDescription = null;
        int viewModelEditEnabledGetValueViewVISIBLEViewGONE = 0;
        int viewModelEditEnabledGetValueViewGONEViewVISIBLE = 0;
        java.lang.String stringFormatUtilCapitalizeViewModelPrivacyMode = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsLoading = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelEditEnabled = null;
        com.bellazo.android.ui.album.info.AlbumInfoViewModel viewModel = null;

        // Snapshot-and-clear under the lock. A change that arrives while views are being written
        // sets mDirtyFlags again and leads to another pass, so it is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The view model is read into a local once, so every value in this pass comes from the
        // same object.
        viewModel = mViewModel;

        // 0xff covers input flags 0–7. The branch bits added below (0x100 and up) exist only in
        // this local copy.
        if ((dirtyFlags & 0xffL) != 0) {
            // Mask 0x83 fires on a full refresh, a new view model or an isLoading emission.
            if ((dirtyFlags & 0x83L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isLoading
                        viewModelIsLoading = viewModel.isLoading();
                    }
                    // Runs even when the LiveData is null, so slot 0 follows the current view
                    // model and stops observing the previous one's LiveData.
                    updateLiveDataRegistration(0, viewModelIsLoading);


                    if (viewModelIsLoading != null) {
                        // read viewModel.isLoading.getValue()
                        viewModelIsLoadingGetValueBoxed = viewModelIsLoading.getValue();
                    }
                    // A missing LiveData or a null value unboxes to false. So true gives VISIBLE,
                    // while false or null gives GONE.
                    viewModelIsLoadingGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsLoadingGetValueBoxed);
                if((dirtyFlags & 0x83L) != 0) {
                    if(viewModelIsLoadingGetValue) {
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                    }
                }


                    // read viewModel.isLoading.getValue() ? View.VISIBLE : View.GONE
                    viewModelIsLoadingGetValueViewVISIBLEViewGONE = ((viewModelIsLoadingGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // Mask 0xa2: privacyMode is read and capitalized even when the view model is null, in
            // which case capitalize receives null.
            if ((dirtyFlags & 0xa2L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.privacyMode
                        viewModelPrivacyMode = viewModel.getPrivacyMode();
                    }
                    // read StringFormatUtil.capitalize(viewModel.privacyMode)
                    stringFormatUtilCapitalizeViewModelPrivacyMode = com.bellazo.android.util.StringFormatUtil.capitalize(viewModelPrivacyMode);
            }
            // Mask 0x92: the description and its null check are computed here, so the text set
            // later can fall back to an empty string.
            if ((dirtyFlags & 0x92L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.description
                        viewModelDescription = viewModel.getDescription();
                    }


                    // read viewModel.description == null
                    viewModelDescriptionJavaLangObjectNull = ((viewModelDescription) == (null));
                if((dirtyFlags & 0x92L) != 0) {
                    if(viewModelDescriptionJavaLangObjectNull) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }
            }
            // Mask 0xc2: parentAlbumName is passed on unchanged, so a null value reaches setText
            // as null.
            if ((dirtyFlags & 0xc2L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.parentAlbumName
                        viewModelParentAlbumName = viewModel.getParentAlbumName();
                    }
            }
            // Mask 0x8a: the name and its null check, handled the same way as the description.
            if ((dirtyFlags & 0x8aL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.name
                        viewModelName = viewModel.getName();
                    }


                    // read viewModel.name == null
                    viewModelNameJavaLangObjectNull = ((viewModelName) == (null));
                if((dirtyFlags & 0x8aL) != 0) {
                    if(viewModelNameJavaLangObjectNull) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }
            }
            // Mask 0x86: isEditEnabled lives in observer slot 2, with the same re-subscription as
            // isLoading.
            if ((dirtyFlags & 0x86L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isEditEnabled()
                        viewModelEditEnabled = viewModel.isEditEnabled();
                    }
                    updateLiveDataRegistration(2, viewModelEditEnabled);


                    if (viewModelEditEnabled != null) {
                        // read viewModel.isEditEnabled().getValue()
                        viewModelEditEnabledGetValueBoxed = viewModelEditEnabled.getValue();
                    }
                    // Null becomes false, which disables editing. True makes privacyEditField
                    // VISIBLE and privacyField GONE, and false reverses that.
                    viewModelEditEnabledGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelEditEnabledGetValueBoxed);
                if((dirtyFlags & 0x86L) != 0) {
                    if(viewModelEditEnabledGetValue) {
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x1000L;
                    }
                }


                    // read viewModel.isEditEnabled().getValue() ? View.GONE : View.VISIBLE
                    viewModelEditEnabledGetValueViewGONEViewVISIBLE = ((viewModelEditEnabledGetValue) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                    // read viewModel.isEditEnabled().getValue() ? View.VISIBLE : View.GONE
                    viewModelEditEnabledGetValueViewVISIBLEViewGONE = ((viewModelEditEnabledGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }

        // The fallback is built outside the read block but under the same mask, so its inputs were
        // computed in this pass. For example, null gives "" and "Trip" stays "Trip".
        if ((dirtyFlags & 0x92L) != 0) {

                // read viewModel.description == null ? "" : viewModel.description
                viewModelDescriptionJavaLangObjectNullJavaLangStringEmptyViewModelDescription = ((viewModelDescriptionJavaLangObjectNull) ? ("") : (viewModelDescription));
        }
        if ((dirtyFlags & 0x8aL) != 0) {

                // read viewModel.name == null ? "" : viewModel.name
                viewModelNameJavaLangObjectNullJavaLangStringEmptyViewModelName = ((viewModelNameJavaLangObjectNull) ? ("") : (viewModelName));
        }
        // Views are written only for masks that fired. An isLoading change (0x1) matches only
        // 0x83, so the text fields keep whatever the user has typed.
        if ((dirtyFlags & 0x86L) != 0) {

            this.descriptionEditField.setEnabled(viewModelEditEnabledGetValue);
            this.nameEditField.setEnabled(viewModelEditEnabledGetValue);
            this.privacyEditField.setVisibility(viewModelEditEnabledGetValueViewVISIBLEViewGONE);
            this.privacyField.setVisibility(viewModelEditEnabledGetValueViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x92L) != 0) {

            // TextViewBindingAdapter.setText skips the write when the text is unchanged, which
            // keeps the cursor position in an edit field already showing this value.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.descriptionEditField, viewModelDescriptionJavaLangObjectNullJavaLangStringEmptyViewModelDescription);
        }
        if ((dirtyFlags & 0x83L) != 0) {

            // The loading overlay is shown or hidden, never disabled.
            this.loading.setVisibility(viewModelIsLoadingGetValueViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x8aL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameEditField, viewModelNameJavaLangObjectNullJavaLangStringEmptyViewModelName);
        }
        if ((dirtyFlags & 0xa2L) != 0) {

            // Both privacy views get the same text, and isEditEnabled decides which of the two is
            // visible.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.privacyEditField, stringFormatUtilCapitalizeViewModelPrivacyMode);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.privacyField, stringFormatUtilCapitalizeViewModelPrivacyMode);
        }
        if ((dirtyFlags & 0xc2L) != 0) {

            // The edit and read-only sub-album views both show the raw parentAlbumName.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subAlbumEditField, viewModelParentAlbumName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subAlbumField, viewModelParentAlbumName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.isLoading
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): viewModel.isEditEnabled()
        flag 3 (0x8L): viewModel.name
        flag 4 (0x10L): viewModel.description
        flag 5 (0x20L): viewModel.privacyMode
        flag 6 (0x40L): viewModel.parentAlbumName
        flag 7 (0x80L): null
        flag 8 (0x100L): viewModel.isEditEnabled().getValue() ? View.VISIBLE : View.GONE
        flag 9 (0x200L): viewModel.isEditEnabled().getValue() ? View.VISIBLE : View.GONE
        flag 10 (0x400L): viewModel.description == null ? "" : viewModel.description
        flag 11 (0x800L): viewModel.description == null ? "" : viewModel.description
        flag 12 (0x1000L): viewModel.isEditEnabled().getValue() ? View.GONE : View.VISIBLE
        flag 13 (0x2000L): viewModel.isEditEnabled().getValue() ? View.GONE : View.VISIBLE
        flag 14 (0x4000L): viewModel.name == null ? "" : viewModel.name
        flag 15 (0x8000L): viewModel.name == null ? "" : viewModel.name
        flag 16 (0x10000L): viewModel.isLoading.getValue() ? View.VISIBLE : View.GONE
        flag 17 (0x20000L): viewModel.isLoading.getValue() ? View.VISIBLE : View.GONE
    flag mapping end*/
}
