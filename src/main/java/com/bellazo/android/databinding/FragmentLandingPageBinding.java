/*
 * Base binding for the landing page layout, which exposes a single ImageView. Static factories
 * inflate or bind the layout by R.layout.fragment_landing_page. The non-deprecated overloads pass
 * a null component to the deprecated ones, which call inflateInternal or bind.
 */
package com.bellazo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.bellazo.android.R;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

public abstract class FragmentLandingPageBinding extends ViewDataBinding {
    /**
     * Assigned once by the constructor from the mapped layout.
     */
    public final ImageView image;

    /**
     * _localFieldCount is the number of observed slots that the subclass handles in onFieldChange.
     */
    public FragmentLandingPageBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView image) {
        super(_bindingComponent, _root, _localFieldCount);
        this.image = image;
    }

    @Deprecated
    public static FragmentLandingPageBinding inflate(LayoutInflater inflater,
            ViewGroup root, boolean attachToRoot, Object component) {
        // attachToRoot decides whether the inflated view is added to root or only laid out against
        // it.
        return ViewDataBinding.<FragmentLandingPageBinding>inflateInternal(inflater, R.layout.fragment_landing_page, root, attachToRoot, component);
    }

    public static FragmentLandingPageBinding inflate(LayoutInflater inflater) {
        DataBindingComponent ignored = DataBindingUtil.getDefaultComponent();
        // Delegates to the two-argument overload with a null component.
        return FragmentLandingPageBinding.inflate(inflater, null);
    }

    @Deprecated
    public static FragmentLandingPageBinding inflate(LayoutInflater inflater,
            Object component) {
        // Passes no parent and false for attaching, so the caller must add the returned root view
        // to a container.
        return ViewDataBinding.<FragmentLandingPageBinding>inflateInternal(inflater, R.layout.fragment_landing_page, null, false, component);
    }

    public static FragmentLandingPageBinding inflate(LayoutInflater inflater,
            ViewGroup root, boolean attachToRoot) {
        DataBindingComponent ignored = DataBindingUtil.getDefaultComponent();
        // Delegates to the four-argument overload with a null component.
        return FragmentLandingPageBinding.inflate(inflater, root, attachToRoot, null);
    }

    public static FragmentLandingPageBinding bind(View view) {
        DataBindingComponent ignored = DataBindingUtil.getDefaultComponent();
        return FragmentLandingPageBinding.bind(view, null);
    }

    @Deprecated
    public static FragmentLandingPageBinding bind(View view,
            Object component) {
        // The cast assumes that the view was inflated from fragment_landing_page.
        return (FragmentLandingPageBinding)bind(component, view, R.layout.fragment_landing_page);
    }
}
