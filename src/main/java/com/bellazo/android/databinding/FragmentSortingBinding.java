/*
 * Gives typed access to the views of the fragment_sorting layout and holds an optional
 * sort-selection view model. The static inflate and bind methods hand the layout resource to the
 * data-binding library, which builds the concrete binding. Callers then reach the list and toolbar
 * through the public fields and supply the view model through setViewModel.
 */
package com.bellazo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.bellazo.android.R;
import com.bellazo.android.ui.sorting.SortSelectionViewModel;
import com.bellazo.android.ui.widgets.PbCenteredToolbar;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

public abstract class FragmentSortingBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView list;

    @NonNull
    public final PbCenteredToolbar toolbar;

    /**
     * Read by getViewModel and written only by the subclass's setViewModel; it stays null until
     * one is set.
     */
    @Bindable
    public SortSelectionViewModel mViewModel;

    /**
     * Receives views the subclass has already located, and each field is assigned once here. The
     * local field count tells the base class how many observable slots to track.
     */
    public FragmentSortingBinding(Object _bindingComponent, View _root, int _localFieldCount,
            RecyclerView list, PbCenteredToolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.list = list;
        this.toolbar = toolbar;
    }

    /**
     * The subclass decides what storing the model entails; a null argument is accepted.
     */
    public abstract void setViewModel(@Nullable SortSelectionViewModel viewModel);

    @Nullable
    public SortSelectionViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Forwards with a null component to the overload that inflates R.layout.fragment_sorting.
     * attachToRoot decides whether the new view is added to root or root only supplies layout
     * parameters.
     */
    @NonNull
    public static FragmentSortingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }

    @NonNull
    @Deprecated
    public static FragmentSortingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentSortingBinding>inflateInternal(inflater, R.layout.fragment_sorting, root, attachToRoot, component);
    }

    /**
     * With no parent given, the inflated root is not attached and gets no layout parameters from a
     * parent.
     */
    @NonNull
    public static FragmentSortingBinding inflate(@NonNull LayoutInflater inflater) {
        DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
        return inflate(inflater, null);
    }

    @NonNull
    @Deprecated
    public static FragmentSortingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<FragmentSortingBinding>inflateInternal(inflater, R.layout.fragment_sorting, null, false, component);
    }

    /**
     * Expects a view inflated from fragment_sorting, since the overload asks the library to bind
     * it under that layout id.
     */
    public static FragmentSortingBinding bind(@NonNull View view) {
        DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
        return bind(view, null);
    }

    @Deprecated
    public static FragmentSortingBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentSortingBinding)bind(component, view, R.layout.fragment_sorting);
    }
}
