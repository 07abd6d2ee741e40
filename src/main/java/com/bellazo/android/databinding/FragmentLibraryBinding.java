/*
 * Base binding for the library screen. It holds the ad container and AdView, the album container,
 * breadcrumbs, divider, error text, toolbar and upload progress view, along with a
 * LibraryViewModel variable. The subclass implements setViewModel to store mViewModel and schedule
 * a rebind, and getViewModel returns that field. The static inflate and bind overloads resolve
 * R.layout.fragment_library, and the non-deprecated ones delegate with a null component.
 */
package com.bellazo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.gms.ads.AdView;
import com.bellazo.android.R;
import com.bellazo.android.ui.library.LibraryViewModel;
import com.bellazo.android.ui.widgets.BreadcrumbView;
import com.bellazo.android.ui.widgets.PbCenteredToolbar;
import com.bellazo.android.ui.widgets.UploadProgressView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

public abstract class FragmentLibraryBinding extends ViewDataBinding {
    /**
     * Left non-final so setViewModel can write it. It is null until a view model is set.
     */
    public LibraryViewModel mViewModel;

    public final ConstraintLayout adSuperContainer;

    public final AdView adView;

    public final FrameLayout albumContainer;

    public final BreadcrumbView breadcrumbs;

    public final View divider;

    public final TextView errorMessage;

    public final PbCenteredToolbar toolbar;

    public final UploadProgressView uploadProgress;

    /**
     * The argument order must match the field list because some types could be swapped without a
     * compile error. adSuperContainer comes first and uploadProgress last.
     */
    public FragmentLibraryBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ConstraintLayout adSuperContainer, AdView adView, FrameLayout albumContainer,
        BreadcrumbView breadcrumbs, View divider, TextView errorMessage, PbCenteredToolbar toolbar,
        UploadProgressView uploadProgress) {
        super(_bindingComponent, _root, _localFieldCount);
        this.adSuperContainer = adSuperContainer;
        this.adView = adView;
        this.albumContainer = albumContainer;
        this.breadcrumbs = breadcrumbs;
        this.divider = divider;
        this.errorMessage = errorMessage;
        this.toolbar = toolbar;
        this.uploadProgress = uploadProgress;
    }

    /**
     * FragmentLibraryBindingImpl stores the value, registers it as observed slot 1 and requests a
     * rebind.
     */
    public abstract void setViewModel(LibraryViewModel viewModel);

    public LibraryViewModel getViewModel() {
        // Returns the last value set, which may be null.
        return mViewModel;
    }

    @Deprecated
    public static FragmentLibraryBinding inflate(LayoutInflater inflater,
            ViewGroup root, boolean attachToRoot, Object component) {
        // attachToRoot decides whether the inflated view joins root.
        return ViewDataBinding.<FragmentLibraryBinding>inflateInternal(inflater, R.layout.fragment_library, root, attachToRoot, component);
    }

    public static FragmentLibraryBinding inflate(LayoutInflater inflater) {
        DataBindingComponent ignored = DataBindingUtil.getDefaultComponent();
        // Delegates to the two-argument overload with a null component.
        return FragmentLibraryBinding.inflate(inflater, null);
    }

    @Deprecated
    public static FragmentLibraryBinding inflate(LayoutInflater inflater,
            Object component) {
        // Passes no parent and false for attaching, so the caller must attach the returned root.
        return ViewDataBinding.<FragmentLibraryBinding>inflateInternal(inflater, R.layout.fragment_library, null, false, component);
    }

    public static FragmentLibraryBinding inflate(LayoutInflater inflater,
            ViewGroup root, boolean attachToRoot) {
        DataBindingComponent ignored = DataBindingUtil.getDefaultComponent();
        // Delegates to the four-argument overload with a null component.
        return FragmentLibraryBinding.inflate(inflater, root, attachToRoot, null);
    }

    public static FragmentLibraryBinding bind(View view) {
        DataBindingComponent ignored = DataBindingUtil.getDefaultComponent();
        // Delegates to bind(View, Object) with a null component.
        return FragmentLibraryBinding.bind(view, null);
    }

    @Deprecated
    public static FragmentLibraryBinding bind(View view, Object component) {
        // The cast assumes that the view came from fragment_library.
        return (FragmentLibraryBinding)bind(component, view, R.layout.fragment_library);
    }
}
