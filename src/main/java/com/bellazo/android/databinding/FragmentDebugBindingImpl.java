/*
 * Shows a DebugViewModel's token and automatic-backup status in three text views of the
 * fragment_debug layout. The backup-status LiveData, the token LiveData and the view model are
 * each observed in their own slot, and onFieldChange turns each report into a dirty bit.
 * executeBindings later takes and clears those bits, reads again only the affected LiveData, and
 * writes the texts. Bit 0x8 marks a full refresh and appears in both masks used: 0xe for the token
 * text and 0xd for the status and description texts.
 */
package com.bellazo.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.bellazo.android.R;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;


public class FragmentDebugBindingImpl extends FragmentDebugBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Only the toolbar has an id without an expression, and it takes slot 4. Slots 0 to 3 are
        // the root and the three text views, found by their tags, so mapBindings gets 5 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 4);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;

    public FragmentDebugBindingImpl(
            @Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentDebugBindingImpl(
            DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 reserves observer slots: 0 for the autoBackupStatus LiveData, 1 for the token
        // LiveData and 2 for the view model.
        super(bindingComponent, root, 3
            , (com.bellazo.android.ui.debug.DebugToolbar) bindings[4]
            );
        // The abstract binding exposes only the toolbar, so the root and the three text views are
        // kept in private fields. Their tags are cleared once they have been found.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        // invalidateAll replaces the all-ones starting flags with 0x8, so the first pass fills all
        // three texts.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is in both 0xe and 0xd, so on its own it forces both the token path and the
                // status path.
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
        // Only id 19 is accepted; any other id returns false and changes nothing. A value of the
        // wrong type fails the cast.
        if (19 == variableId) {
            setViewModel((com.bellazo.android.ui.debug.DebugViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.bellazo.android.ui.debug.DebugViewModel ViewModel) {
        // Slot 2 observes the view model. Bit 0x4 is in both masks, so a new model or null
        // refreshes all three texts, and executeBindings then redoes the LiveData registrations in
        // slots 0 and 1.
        updateRegistration(2, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches by slot: 0 is the backup-status LiveData, 1 is the token LiveData and 2 is
        // the view model. Unknown slots return false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelAutoBackupStatus((androidx.lifecycle.LiveData<com.bellazo.android.backup.AutoBackupStatus>) object, fieldId);
            case 1 :
                return onChangeViewModelToken((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModel((com.bellazo.android.ui.debug.DebugViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelAutoBackupStatus(androidx.lifecycle.LiveData<com.bellazo.android.backup.AutoBackupStatus> ViewModelAutoBackupStatus, int fieldId) {
        // Bit 0x1 appears only in mask 0xd, so only the status and description texts are
        // rewritten.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelToken(androidx.lifecycle.LiveData<java.lang.String> ViewModelToken, int fieldId) {
        // Bit 0x2 appears only in mask 0xe, so only the token text is rewritten.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(com.bellazo.android.ui.debug.DebugViewModel ViewModel, int fieldId) {
        // Only fieldId 0, a whole-object change, is handled, and it sets 0x4. Any other property
        // id returns false, because every text here is read through a LiveData rather than a plain
        // model property.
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
        // Copying and clearing the flags under the lock lets changes that arrive mid-pass queue
        // another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelTokenViewModelTokenGetValueTokenIsNullInt0Int1 = 0;
        androidx.lifecycle.LiveData<java.lang.String> viewModelToken = null;
        androidx.lifecycle.LiveData<com.bellazo.android.backup.AutoBackupStatus> viewModelAutoBackupStatus = null;
        java.lang.String viewModelTokenValue = null;
        boolean viewModelTokenValueTokenIsNull = false;
        java.lang.String viewModelAutoBackupStatusPojoDescription = null;
        com.bellazo.android.backup.AutoBackupStatus viewModelAutoBackupStatusValue = null;
        int viewModelAutoBackupStatusPojoStatusToStringTokenIsNullInt0Int1 = 0;
        boolean viewModelAutoBackupStatusPojoStatusToStringTokenIsNull = false;
        java.lang.Enum<?> viewModelAutoBackupStatusPojoStatus = null;
        com.bellazo.android.ui.debug.DebugViewModel viewModel = mViewModel;
        java.lang.String viewModelTokenViewModelTokenGetValueTokenIsNullEmptyViewModelTokenValue = null;
        java.lang.String viewModelAutoBackupStatusPojoStatusToStringTokenIsNullEmptyViewModelAutoBackupStatusPojoStatusToString = null;
        java.lang.String viewModelAutoBackupStatusPojoStatusToString = null;

        if ((dirtyFlags & 0xfL) != 0) {


                // Re-registering slot 1 on each pass moves observation to the current model's
                // token LiveData. A missing model, a null LiveData or a null value all end as the
                // empty string. For example, a null value gives the int 1 and then "" below, while
                // "abc" gives 0 and stays "abc".
                if ((dirtyFlags & 0xeL) != 0) {

                        // read viewModel.token
                        viewModelToken = null;
                    if (viewModel != null) {
                        // read viewModel.getToken()
                        viewModelToken = viewModel.getToken();
                    }
                    updateLiveDataRegistration(1, viewModelToken);


                    if (viewModelToken != null) {
                        // read viewModel.token.getValue()
                        viewModelTokenValue = viewModelToken.getValue();
                    }


                    // read viewModel.token.getValue() == null
                    viewModelTokenValueTokenIsNull = viewModelTokenValue == null;


                    // read viewModel.token.getValue() == null ? 1 : 0
                    viewModelTokenViewModelTokenGetValueTokenIsNullInt0Int1 = ((viewModelTokenValueTokenIsNull) ? (1) : (0));
                    if((dirtyFlags & 0xeL) != 0) {
                        if(viewModelTokenViewModelTokenGetValueTokenIsNullInt0Int1 != 0) {
                                dirtyFlags |= 0x20L;
                        }
                        else {
                                dirtyFlags |= 0x10L;
                        }
                    }
                }

                // With a null AutoBackupStatus, both the description and the status stay null. A
                // non-null status is shown through its toString(), and a null result becomes "".
                if ((dirtyFlags & 0xdL) != 0) {

                        // read viewModel.autoBackupStatus
                        viewModelAutoBackupStatus = null;
                    if (viewModel != null) {
                        // read viewModel.getAutoBackupStatus()
                        viewModelAutoBackupStatus = viewModel.getAutoBackupStatus();
                    }
                    updateLiveDataRegistration(0, viewModelAutoBackupStatus);


                    if (viewModelAutoBackupStatus != null) {
                        // read viewModel.autoBackupStatus.getValue()
                        viewModelAutoBackupStatusValue = viewModelAutoBackupStatus.getValue();
                    }


                        if (viewModelAutoBackupStatusValue != null) {
                            // read viewModel.autoBackupStatus.pojo.description
                            viewModelAutoBackupStatusPojoDescription = viewModelAutoBackupStatusValue.getDescription();
                            // read viewModel.autoBackupStatus.pojo.status
                            viewModelAutoBackupStatusPojoStatus = viewModelAutoBackupStatusValue.getStatus();
                        }


                        if (viewModelAutoBackupStatusPojoStatus != null) {
                            // read viewModel.autoBackupStatus.pojo.status.toString()
                            viewModelAutoBackupStatusPojoStatusToString = viewModelAutoBackupStatusPojoStatus.toString();
                        }


                        // read viewModel.autoBackupStatus.pojo.status.toString() == null
                        viewModelAutoBackupStatusPojoStatusToStringTokenIsNull = viewModelAutoBackupStatusPojoStatusToString == null;


                        // read viewModel.autoBackupStatus.pojo.status.toString() == null ? 1 : 0
                        viewModelAutoBackupStatusPojoStatusToStringTokenIsNullInt0Int1 = ((viewModelAutoBackupStatusPojoStatusToStringTokenIsNull) ? (1) : (0));
                    if((dirtyFlags & 0xdL) != 0) {
                        if(viewModelAutoBackupStatusPojoStatusToStringTokenIsNullInt0Int1 != 0) {
                                dirtyFlags |= 0x80L;
                        }
                        else {
                                dirtyFlags |= 0x40L;
                        }
                    }
                }
        }
        // batch finished

        if ((dirtyFlags & 0xeL) != 0) {

            // The empty-string choice is made after the reads, so the token view never receives
            // null.
            viewModelTokenViewModelTokenGetValueTokenIsNullEmptyViewModelTokenValue = ((viewModelTokenViewModelTokenGetValueTokenIsNullInt0Int1 != 0) ? ("") : (viewModelTokenValue));
        }
        if ((dirtyFlags & 0xdL) != 0) {

            viewModelAutoBackupStatusPojoStatusToStringTokenIsNullEmptyViewModelAutoBackupStatusPojoStatusToString = ((viewModelAutoBackupStatusPojoStatusToStringTokenIsNullInt0Int1 != 0) ? ("") : (viewModelAutoBackupStatusPojoStatusToString));
        }
        // batch finished
        if ((dirtyFlags & 0xeL) != 0) {

            // mboundView1 shows the token, or "" when there is none.
            TextViewBindingAdapter.setText(this.mboundView1, viewModelTokenViewModelTokenGetValueTokenIsNullEmptyViewModelTokenValue);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // Both texts come from the same AutoBackupStatus value, so any change to it rewrites
            // both. The description is passed as read, so mboundView3 can receive null, unlike the
            // status text.
            TextViewBindingAdapter.setText(this.mboundView2, viewModelAutoBackupStatusPojoStatusToStringTokenIsNullEmptyViewModelAutoBackupStatusPojoStatusToString);
            TextViewBindingAdapter.setText(this.mboundView3, viewModelAutoBackupStatusPojoDescription);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.autoBackupStatus
        flag 1 (0x2L): viewModel.token
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
        flag 4 (0x10L): viewModel.token.getValue() == null ? "" : viewModel.token.getValue()
        flag 5 (0x20L): viewModel.token.getValue() == null ? "" : viewModel.token.getValue()
        flag 6 (0x40L): pojo.status.toString() == null ? "" : pojo.status.toString()
        flag 7 (0x80L): pojo.status.toString() == null ? "" : pojo.status.toString()
    flag mapping end*/
}
