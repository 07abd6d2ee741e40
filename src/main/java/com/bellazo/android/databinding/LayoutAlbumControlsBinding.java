/*
 * Gives typed access to four text views of the layout_album_controls layout, held in the fields
 * info, select, share and upload. No variables are declared, so the binding only holds view
 * references. The static inflate and bind methods pass R.layout.layout_album_controls to the
 * data-binding library, which builds the concrete binding.
 */
package com.bellazo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bellazo.android.R;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

public abstract class LayoutAlbumControlsBinding extends ViewDataBinding {
    @NonNull
    public final TextView info;

    @NonNull
    public final TextView select;

    @NonNull
    public final TextView share;

    @NonNull
    public final TextView upload;

    /**
     * Takes views the subclass has already located. Each field is set once here and never
     * reassigned.
     */
    public LayoutAlbumControlsBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView info, TextView select, TextView share, TextView upload) {
        super(_bindingComponent, _root, _localFieldCount);
        this.info = info;
        this.select = select;
        this.share = share;
        this.upload = upload;
    }

    /**
     * Forwards with a null component. attachToRoot decides whether the inflated view joins root or
     * only takes layout parameters from it.
     */
    @NonNull
    public static LayoutAlbumControlsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }

    @NonNull
    @Deprecated
    public static LayoutAlbumControlsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<LayoutAlbumControlsBinding>inflateInternal(inflater, R.layout.layout_album_controls, root, attachToRoot, component);
    }

    /**
     * With no parent, the result is detached and has no layout parameters from a parent.
     */
    @NonNull
    public static LayoutAlbumControlsBinding inflate(@NonNull LayoutInflater inflater) {
        DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
        return inflate(inflater, null);
    }

    @NonNull
    @Deprecated
    public static LayoutAlbumControlsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<LayoutAlbumControlsBinding>inflateInternal(inflater, R.layout.layout_album_controls, null, false, component);
    }

    /**
     * Expects a view inflated from layout_album_controls, since the overload binds it under that
     * layout id.
     */
    public static LayoutAlbumControlsBinding bind(@NonNull View view) {
        DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
        return bind(view, null);
    }

    @Deprecated
    public static LayoutAlbumControlsBinding bind(@NonNull View view, @Nullable Object component) {
        return (LayoutAlbumControlsBinding)bind(component, view, R.layout.layout_album_controls);
    }
}
