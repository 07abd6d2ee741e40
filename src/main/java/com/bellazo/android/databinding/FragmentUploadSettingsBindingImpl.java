/*
 * Concrete binding for fragment_upload_settings that keeps the three switches in step with the
 * view model's backup and Wi-Fi flags. setViewModel subscribes to the model and sets a dirty bit,
 * and property changes reported through onFieldChange set one bit per flag. executeBindings then
 * takes the bits under the lock. It calls setChecked only on switches whose own bit, the
 * view-model bit or the full-invalidation bit is set. The rebind runs outside the lock on that
 * snapshot.
 */
package com.bellazo.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.bellazo.android.R;

import androidx.databinding.DataBindingComponent;

public class FragmentUploadSettingsBindingImpl extends FragmentUploadSettingsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only views located by id are listed, in slots 4 to 17. Slot 0 (the root) and slots 1 to 3
     * (the three switches) are found by mapBindings from their tags, which the constructor then
     * clears.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.toolbar, 4);
        sViewsWithIds.put(R.id.guidelineStart, 5);
        sViewsWithIds.put(R.id.guidelineEnd, 6);
        sViewsWithIds.put(R.id.autobackup_desc, 7);
        sViewsWithIds.put(R.id.section_photos, 8);
        sViewsWithIds.put(R.id.autobackup_photos_label, 9);
        sViewsWithIds.put(R.id.section_videos, 10);
        sViewsWithIds.put(R.id.autobackup_videos_label, 11);
        sViewsWithIds.put(R.id.backupOptions, 12);
        sViewsWithIds.put(R.id.guidelineStart1, 13);
        sViewsWithIds.put(R.id.guidelineEnd1, 14);
        sViewsWithIds.put(R.id.section_Data, 15);
        sViewsWithIds.put(R.id.wifi_label, 16);
        sViewsWithIds.put(R.id.wifi_desc, 17);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    public FragmentUploadSettingsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 18 slots: the root, three switches and the fourteen listed ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private FragmentUploadSettingsBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // One local field slot, id 0, for the view model. The casts pick slots in the parent's
        // alphabetical argument order; for example, bindings[1] becomes autobackupPhotosSwitch and
        // bindings[3] becomes wifiSwitch.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[1]
            , (android.widget.TextView) bindings[11]
            , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (androidx.constraintlayout.widget.Guideline) bindings[6]
            , (androidx.constraintlayout.widget.Guideline) bindings[14]
            , (androidx.constraintlayout.widget.Guideline) bindings[5]
            , (androidx.constraintlayout.widget.Guideline) bindings[13]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (com.bellazo.android.ui.widgets.PbCenteredToolbar) bindings[4]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[16]
            , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[3]
            );
        // Tags on the views that mapBindings located by tag are cleared once they have been
        // mapped.
        this.autobackupPhotosSwitch.setTag(null);
        this.autobackupVideosSwitch.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.wifiSwitch.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial value of mDirtyFlags with 0x10 and schedules the first
        // rebind, so all three switches take their state from the model.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x10 lies inside all three masks in executeBindings, so a full invalidation
                // refreshes every switch.
                mDirtyFlags = 0x10L;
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
        // Id 19 is the only accepted variable; other ids return false.
        if (19 == variableId) {
            setViewModel((com.bellazo.android.ui.uploadsettings.UploadSettingsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.bellazo.android.ui.uploadsettings.UploadSettingsViewModel ViewModel) {
        // Moves the listener in local slot 0 onto the new model, so later changes from the old
        // model no longer reach onFieldChange.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 is in all three masks, so a new model, or null, refreshes every switch.
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that property 19 changed, then schedules
        // executeBindings.
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the model registered in setViewModel; any other slot is declined.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.bellazo.android.ui.uploadsettings.UploadSettingsViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.bellazo.android.ui.uploadsettings.UploadSettingsViewModel ViewModel, int fieldId) {
        // field id 0: any property of the view model
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 3) {
            // fieldId 3 sets 0x2, which only the photo mask 0x13 contains.
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 4) {
            // fieldId 4 sets 0x4, which only the video mask 0x15 contains.
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 20) {
            // fieldId 20 sets 0x8, which only the Wi-Fi mask 0x19 contains.
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        // Any other property id returns false, so no rebind is requested.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // These defaults stay false when the view model is null, so a missing model unchecks all
        // three switches.
        boolean viewModelIsWifiOnlyEnabled = false;
        boolean viewModelIsAutoVideoBackupEnabled = false;
        boolean viewModelIsAutoPhotoBackupEnabled = false;
        synchronized(this) {
            // Taking the bits and zeroing them under the lock means a change arriving mid-rebind
            // sets fresh bits for a later pass rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.bellazo.android.ui.uploadsettings.UploadSettingsViewModel viewModel = mViewModel;

        // 0x19 is 0x10 | 0x8 | 0x1: a full invalidation, the Wi-Fi flag or a new model. For
        // example, after only fieldId 4, dirtyFlags is 0x4. Then 0x4 & 0x19 is 0 and this read is
        // skipped, while 0x4 & 0x15 is 0x4, so only the video switch is updated.
        if ((dirtyFlags & 0x19L) != 0) {

                if (viewModel != null) {
                    // read viewModel.wifiOnlyEnabled
                    viewModelIsWifiOnlyEnabled = viewModel.isWifiOnlyEnabled();
                }
        }
        // 0x15 is 0x10 | 0x4 | 0x1, covering the video flag.
        if ((dirtyFlags & 0x15L) != 0) {

                if (viewModel != null) {
                    // read viewModel.autoVideoBackupEnabled
                    viewModelIsAutoVideoBackupEnabled = viewModel.isAutoVideoBackupEnabled();
                }
        }
        // 0x13 is 0x10 | 0x2 | 0x1, covering the photo flag.
        if ((dirtyFlags & 0x13L) != 0) {

                if (viewModel != null) {
                    // read viewModel.autoPhotoBackupEnabled
                    viewModelIsAutoPhotoBackupEnabled = viewModel.isAutoPhotoBackupEnabled();
                }
        }
        // Each setter uses the same mask as its read, so a switch is written only when its value
        // was just read or the model is null.
        if ((dirtyFlags & 0x13L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.autobackupPhotosSwitch, viewModelIsAutoPhotoBackupEnabled);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.autobackupVideosSwitch, viewModelIsAutoVideoBackupEnabled);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.wifiSwitch, viewModelIsWifiOnlyEnabled);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.autoPhotoBackupEnabled
        flag 2 (0x4L): viewModel.autoVideoBackupEnabled
        flag 3 (0x8L): viewModel.wifiOnlyEnabled
        flag 4 (0x10L): null
    flag mapping end*/
}
