/*
 * Declares the handles for the album selection layout: a content FrameLayout, a LoadingOverlay, a
 * toolbar, and controls, which is a binding object of its own for the LayoutSelectImagesControls
 * layout rather than a plain view. It also carries the SelectAlbumsViewModel variable, stored in
 * mViewModel and set only through the abstract setViewModel. The static factories inflate
 * fragment_select_albums or bind an existing view, and the overloads without a component forward
 * null to the deprecated ones.
 */
package com.bellazo.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bellazo.android.R;
import com.bellazo.android.ui.selectalbums.SelectAlbumsViewModel;

public abstract class FragmentSelectAlbumsBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.FrameLayout content;
    /**
     * A separate binding for the included layout, so its own views are reached through this object
     * rather than as direct fields.
     */
    @NonNull
    public final com.bellazo.android.databinding.LayoutSelectImagesControlsBinding controls;
    @NonNull
    public final com.bellazo.android.ui.widgets.LoadingOverlay loadingSpinner;
    @NonNull
    public final com.bellazo.android.ui.widgets.PbCenteredToolbar toolbar;
    /**
     * Null until setViewModel stores a value, and getViewModel returns whatever was stored most
     * recently.
     */
    public SelectAlbumsViewModel mViewModel;

    /**
     * _localFieldCount is handed to ViewDataBinding unchanged, and the four handles are fixed once
     * construction ends.
     */
    public FragmentSelectAlbumsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.FrameLayout content, com.bellazo.android.databinding.LayoutSelectImagesControlsBinding controls
        , com.bellazo.android.ui.widgets.LoadingOverlay loadingSpinner
        , com.bellazo.android.ui.widgets.PbCenteredToolbar toolbar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.content = content;
        this.controls = controls;
        this.loadingSpinner = loadingSpinner;
        this.toolbar = toolbar;
    }
    /**
     * Implementations are expected to store the value in mViewModel, which getViewModel reads.
     */
    public abstract void setViewModel(@Nullable SelectAlbumsViewModel viewModel);
    @Nullable
    public SelectAlbumsViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static FragmentSelectAlbumsBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, null);
    }
    @NonNull
    @Deprecated
    public static FragmentSelectAlbumsBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast relies on fragment_select_albums producing this binding type.
        return (FragmentSelectAlbumsBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.fragment_select_albums, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentSelectAlbumsBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, null);
    }
    @NonNull
    @Deprecated
    public static FragmentSelectAlbumsBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        // Inflates without a parent and without attaching, so the caller must attach the returned
        // root.
        return (FragmentSelectAlbumsBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.fragment_select_albums, null, false, component);
    }
    public static FragmentSelectAlbumsBinding bind(@NonNull View view) {
        return bind(view, null);
    }
    @Deprecated
    public static FragmentSelectAlbumsBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only for a view that is the root of a fragment_select_albums layout.
        return (FragmentSelectAlbumsBinding)bind(component, view, R.layout.fragment_select_albums);
    }
}
