/*
 * Gives typed access to the views of fragment_upload_settings, including three switches with their
 * labels, descriptions, section headings and guidelines, and holds an optional upload-settings
 * view model. The concrete binding reads three boolean flags from the view model and checks the
 * matching switches. This class declares the fields, the getter and the inflate and bind entry
 * points. Those entry points hand R.layout.fragment_upload_settings to the data-binding library.
 */
package com.bellazo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.bellazo.android.R;
import com.bellazo.android.ui.uploadsettings.UploadSettingsViewModel;
import com.bellazo.android.ui.widgets.PbCenteredToolbar;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

public abstract class FragmentUploadSettingsBinding extends ViewDataBinding {
    @NonNull
    public final TextView autobackupDesc;

    @NonNull
    public final TextView autobackupPhotosLabel;

    /**
     * Its checked state follows the view model's auto-photo-backup flag on each rebind that
     * touches that flag.
     */
    @NonNull
    public final SwitchMaterial autobackupPhotosSwitch;

    @NonNull
    public final TextView autobackupVideosLabel;

    /**
     * Its checked state follows the view model's auto-video-backup flag.
     */
    @NonNull
    public final SwitchMaterial autobackupVideosSwitch;

    @NonNull
    public final ConstraintLayout backupOptions;

    /**
     * These are layout anchors only; the bindings neither read nor write the four guidelines.
     */
    @NonNull
    public final Guideline guidelineEnd;

    @NonNull
    public final Guideline guidelineEnd1;

    @NonNull
    public final Guideline guidelineStart;

    @NonNull
    public final Guideline guidelineStart1;

    @NonNull
    public final TextView sectionData;

    @NonNull
    public final TextView sectionPhotos;

    @NonNull
    public final TextView sectionVideos;

    @NonNull
    public final PbCenteredToolbar toolbar;

    @NonNull
    public final TextView wifiDesc;

    @NonNull
    public final TextView wifiLabel;

    /**
     * Its checked state follows the view model's Wi-Fi-only flag. The three switches are the only
     * views that receive bound values.
     */
    @NonNull
    public final SwitchMaterial wifiSwitch;

    /**
     * Set by the subclass's setViewModel, which also subscribes to the model's property changes.
     * While it is null, every switch is unchecked on the next rebind.
     */
    @Bindable
    public UploadSettingsViewModel mViewModel;

    /**
     * Parameters run in alphabetical order of field name, not in the order views appear in the
     * layout, so the subclass must pass each view in the matching position.
     */
    public FragmentUploadSettingsBinding(Object _bindingComponent, View _root,
            int _localFieldCount, TextView autobackupDesc, TextView autobackupPhotosLabel,
            SwitchMaterial autobackupPhotosSwitch, TextView autobackupVideosLabel,
            SwitchMaterial autobackupVideosSwitch, ConstraintLayout backupOptions,
            Guideline guidelineEnd, Guideline guidelineEnd1, Guideline guidelineStart,
            Guideline guidelineStart1, TextView sectionData, TextView sectionPhotos,
            TextView sectionVideos, PbCenteredToolbar toolbar, TextView wifiDesc,
            TextView wifiLabel, SwitchMaterial wifiSwitch) {
        super(_bindingComponent, _root, _localFieldCount);
        this.autobackupDesc = autobackupDesc;
        this.autobackupPhotosLabel = autobackupPhotosLabel;
        this.autobackupPhotosSwitch = autobackupPhotosSwitch;
        this.autobackupVideosLabel = autobackupVideosLabel;
        this.autobackupVideosSwitch = autobackupVideosSwitch;
        this.backupOptions = backupOptions;
        this.guidelineEnd = guidelineEnd;
        this.guidelineEnd1 = guidelineEnd1;
        this.guidelineStart = guidelineStart;
        this.guidelineStart1 = guidelineStart1;
        this.sectionData = sectionData;
        this.sectionPhotos = sectionPhotos;
        this.sectionVideos = sectionVideos;
        this.toolbar = toolbar;
        this.wifiDesc = wifiDesc;
        this.wifiLabel = wifiLabel;
        this.wifiSwitch = wifiSwitch;
    }

    /**
     * The subclass stores the model, subscribes to it and schedules a rebind.
     */
    public abstract void setViewModel(@Nullable UploadSettingsViewModel viewModel);

    @Nullable
    public UploadSettingsViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Forwards with a null component. attachToRoot chooses between adding the view to root and
     * only taking layout parameters from it.
     */
    @NonNull
    public static FragmentUploadSettingsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }

    @NonNull
    @Deprecated
    public static FragmentUploadSettingsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentUploadSettingsBinding>inflateInternal(inflater, R.layout.fragment_upload_settings, root, attachToRoot, component);
    }

    /**
     * With no parent, the inflated view is detached and gets no layout parameters from a parent.
     */
    @NonNull
    public static FragmentUploadSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
        return inflate(inflater, null);
    }

    @NonNull
    @Deprecated
    public static FragmentUploadSettingsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<FragmentUploadSettingsBinding>inflateInternal(inflater, R.layout.fragment_upload_settings, null, false, component);
    }

    /**
     * The view must have been inflated from fragment_upload_settings, since the overload binds it
     * under that layout id.
     */
    public static FragmentUploadSettingsBinding bind(@NonNull View view) {
        DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
        return bind(view, null);
    }

    @Deprecated
    public static FragmentUploadSettingsBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentUploadSettingsBinding)bind(component, view, R.layout.fragment_upload_settings);
    }
}
