/*
 * Abstract data-binding class for the dialog layout; it stores its button, close button, image,
 * message, spacer and title views as public final fields. Its static inflate and bind overloads
 * create or attach an instance through ViewDataBinding for that layout id, and the overloads
 * without a component pass null.
 */
package com.bellazo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.bellazo.android.R;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

public abstract class DialogBinding extends ViewDataBinding {

    public final MaterialButton button;
    public final ImageButton close;
    public final ImageView image;
    public final TextView message;
    public final Space spacer;
    public final TextView title;

    /**
     * The views are supplied already mapped by a concrete subclass; _localFieldCount is the number
     * of observed fields it tracks.
     */
    public DialogBinding(Object _bindingComponent, View _root, int _localFieldCount, MaterialButton button,
                         ImageButton close, ImageView image, TextView message, Space spacer, TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.button = button;
        this.close = close;
        this.image = image;
        this.message = message;
        this.spacer = spacer;
        this.title = title;
    }

    public static DialogBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
        // Passes a null binding component to the four-argument overload.
        return inflate(inflater, root, attachToRoot, null);
    }

    @Deprecated
    public static DialogBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
                                        Object bindingComponent) {
        // inflateInternal inflates the dialog layout and returns the binding created for it,
        // attaching to root only when attachToRoot is true.
        return (DialogBinding) ViewDataBinding.inflateInternal(inflater, R.layout.dialog,
                root, attachToRoot, bindingComponent);
    }

    public static DialogBinding inflate(LayoutInflater inflater) {
        DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
        return inflate(inflater, null);
    }

    @Deprecated
    public static DialogBinding inflate(LayoutInflater inflater, Object bindingComponent) {
        // Inflates with no parent and never attaches.
        return (DialogBinding) ViewDataBinding.inflateInternal(inflater, R.layout.dialog, null, false, bindingComponent);
    }

    public static DialogBinding bind(View view) {
        DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
        return bind(view, null);
    }

    @Deprecated
    public static DialogBinding bind(View view, Object bindingComponent) {
        // Binds a view hierarchy that was already inflated from the dialog layout rather than
        // inflating a new one.
        return (DialogBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.dialog);
    }

}
