/*
 * Declares the two button handles of the recovery-sent layout, backButton and okayButton, and
 * static factories that either inflate fragment_recovery_sent or bind an existing view from it.
 * There are no binding variables, so a caller only uses the buttons. The overloads without a
 * component pass null through to the deprecated ones, which call ViewDataBinding directly.
 */
package com.bellazo.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bellazo.android.R;

public abstract class FragmentRecoverySentBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.Button backButton;
    @NonNull
    public final android.widget.Button okayButton;

    /**
     * _localFieldCount goes to the base class unchanged, and both button references are fixed once
     * construction ends.
     */
    public FragmentRecoverySentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button backButton, android.widget.Button okayButton
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
        this.okayButton = okayButton;
    }

    @NonNull
    public static FragmentRecoverySentBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, null);
    }
    @NonNull
    @Deprecated
    public static FragmentRecoverySentBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // root may be null; attachToRoot decides whether the inflated view is added to that root.
        return (FragmentRecoverySentBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.fragment_recovery_sent, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentRecoverySentBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, null);
    }
    @NonNull
    @Deprecated
    public static FragmentRecoverySentBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and without attaching, so the caller has to place the returned
        // root itself.
        return (FragmentRecoverySentBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.fragment_recovery_sent, null, false, component);
    }
    public static FragmentRecoverySentBinding bind(@NonNull View view) {
        return bind(view, null);
    }
    @Deprecated
    public static FragmentRecoverySentBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only when the view comes from the fragment_recovery_sent layout.
        return (FragmentRecoverySentBinding)bind(component, view, R.layout.fragment_recovery_sent);
    }
}
