/*
 * Declares the view handles for the privacy layout (a divider, a done button, a title and a
 * toolbar) along with static factories that inflate fragment_privacy or attach to a view already
 * inflated from it. It declares no binding variables, so callers only read these fields. Every
 * factory ends in ViewDataBinding.inflateInternal or bind with the fragment_privacy layout id.
 */
package com.bellazo.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bellazo.android.R;

public abstract class FragmentPrivacyBinding extends ViewDataBinding {
    @NonNull
    public final View divider;
    @NonNull
    public final android.widget.Button doneButton;
    @NonNull
    public final android.widget.TextView title;
    @NonNull
    public final com.bellazo.android.ui.widgets.PbCenteredToolbar toolbar;

    /**
     * _localFieldCount is passed to ViewDataBinding unchanged, and each view reference is assigned
     * once and never changes after construction.
     */
    public FragmentPrivacyBinding(Object _bindingComponent, View _root, int _localFieldCount
        , View divider, android.widget.Button doneButton, android.widget.TextView title
        , com.bellazo.android.ui.widgets.PbCenteredToolbar toolbar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.divider = divider;
        this.doneButton = doneButton;
        this.title = title;
        this.toolbar = toolbar;
    }

    @NonNull
    public static FragmentPrivacyBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // No binding component is given here; the four-argument overload does the inflation.
        return inflate(inflater, root, attachToRoot, null);
    }
    @NonNull
    @Deprecated
    public static FragmentPrivacyBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (FragmentPrivacyBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.fragment_privacy, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentPrivacyBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, null);
    }
    @NonNull
    @Deprecated
    public static FragmentPrivacyBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        // The parent is null and attachToRoot is false, so the caller must attach the returned
        // root view itself.
        return (FragmentPrivacyBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.fragment_privacy, null, false, component);
    }
    public static FragmentPrivacyBinding bind(@NonNull View view) {
        return bind(view, null);
    }
    @Deprecated
    public static FragmentPrivacyBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast only holds when the view is the root of an inflated fragment_privacy layout.
        return (FragmentPrivacyBinding)bind(component, view, R.layout.fragment_privacy);
    }
}
