/*
 * Exposes the toolbar of the fragment_debug layout and the DebugViewModel bound to it, with static
 * factories that either inflate the layout or wrap an existing view. Every inflate and bind
 * overload ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.fragment_debug. The view model is kept in the public mViewModel field; getViewModel
 * reads it, and it is written through the abstract setViewModel.
 */
package com.bellazo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bellazo.android.R;
import com.bellazo.android.ui.debug.DebugToolbar;
import com.bellazo.android.ui.debug.DebugViewModel;

/**
 * Binding for the {@code fragment_debug} layout.
 */
public abstract class FragmentDebugBinding extends ViewDataBinding {

    /**
     * This is the only view exposed here; FragmentDebugBindingImpl holds the layout's other views
     * in private fields.
     */
    public final DebugToolbar toolbar;

    public FragmentDebugBinding(
            Object bindingComponent,
            View root,
            int localFieldCount,
            DebugToolbar toolbar) {
        super(bindingComponent, root, localFieldCount);
        this.toolbar = toolbar;
    }

    @NonNull
    public static FragmentDebugBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Inflates with no parent and a null component, so the root is not attached.
        return inflate(inflater, null);
    }

    @Deprecated
    @NonNull
    public static FragmentDebugBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<FragmentDebugBinding>inflateInternal(
                inflater,
                R.layout.fragment_debug,
                null,
                false,
                component);
    }

    /**
     * With attachToParent false the parent only supplies layout parameters; the call is forwarded
     * with a null component.
     */
    @NonNull
    public static FragmentDebugBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, null);
    }

    @Deprecated
    @NonNull
    public static FragmentDebugBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent, @Nullable Object component) {
        return ViewDataBinding.<FragmentDebugBinding>inflateInternal(
                inflater,
                R.layout.fragment_debug,
                parent,
                attachToParent,
                component);
    }

    @NonNull
    public static FragmentDebugBinding bind(@NonNull View view) {
        return bind(view, null);
    }

    /**
     * Binds a view already inflated from fragment_debug instead of inflating a new one, and passes
     * the optional component through.
     */
    @Deprecated
    @NonNull
    public static FragmentDebugBinding bind(@NonNull View view, @Nullable Object component) {
        return ViewDataBinding.<FragmentDebugBinding>bind(
                component,
                view,
                R.layout.fragment_debug);
    }

    /**
     * Returns null until setViewModel stores a model.
     */
    @Nullable
    public DebugViewModel getViewModel() { return mViewModel; }

    /**
     * FragmentDebugBindingImpl implements this by storing the model in mViewModel and scheduling a
     * rebind.
     */
    public abstract void setViewModel(
            @Nullable DebugViewModel debugViewModel);

    public DebugViewModel mViewModel;
}
