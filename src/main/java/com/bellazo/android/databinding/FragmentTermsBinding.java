/*
 * Gives typed access to four views of the fragment_terms layout: a toolbar, a title, a divider and
 * a done button. The layout declares no variables, so the binding serves only as a holder of view
 * references. The static inflate and bind methods pass R.layout.fragment_terms to the data-binding
 * library, which creates the concrete binding.
 */
package com.bellazo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bellazo.android.R;
import com.bellazo.android.ui.widgets.PbCenteredToolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;


public abstract class FragmentTermsBinding extends ViewDataBinding {
    @NonNull
    public final View divider;

    @NonNull
    public final Button doneButton;

    @NonNull
    public final TextView title;

    @NonNull
    public final PbCenteredToolbar toolbar;

    /**
     * Takes views the subclass has already found. Each field is assigned once here and never
     * changes afterwards.
     */
    public FragmentTermsBinding(Object _bindingComponent, View _root, int _localFieldCount,
            View divider, Button doneButton, TextView title, PbCenteredToolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.divider = divider;
        this.doneButton = doneButton;
        this.title = title;
        this.toolbar = toolbar;
    }

    /**
     * Hands a null component to the four-argument overload. attachToRoot decides whether the
     * inflated view joins root or root only lends it layout parameters.
     */
    @NonNull
    public static FragmentTermsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }

    @NonNull
    @Deprecated
    public static FragmentTermsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentTermsBinding>inflateInternal(inflater, R.layout.fragment_terms, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent, so the result is detached and gets no layout parameters from a
     * parent.
     */
    @NonNull
    public static FragmentTermsBinding inflate(@NonNull LayoutInflater inflater) {
        DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
        return inflate(inflater, null);
    }

    @NonNull
    @Deprecated
    public static FragmentTermsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<FragmentTermsBinding>inflateInternal(inflater, R.layout.fragment_terms, null, false, component);
    }

    /**
     * The view must come from fragment_terms, because the overload binds it under that layout id.
     */
    public static FragmentTermsBinding bind(@NonNull View view) {
        DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
        return bind(view, null);
    }

    @Deprecated
    public static FragmentTermsBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentTermsBinding)bind(component, view, R.layout.fragment_terms);
    }
}
