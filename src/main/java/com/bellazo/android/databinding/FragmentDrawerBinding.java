/*
 * Holds typed references to the fourteen views of the fragment_drawer layout, among them text
 * views, an image, guidelines, a divider, a StorageUsageView and a button, together with the
 * DrawerViewModel bound to that layout. The static inflate and bind overloads all end in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.fragment_drawer, and the
 * returned instance's constructor fills the final view fields. The view model is kept in the
 * public mViewModel field; getViewModel reads it, and a concrete subclass must implement the
 * abstract setViewModel.
 */
package com.bellazo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.bellazo.android.R;
import com.bellazo.android.ui.main.DrawerViewModel;
import com.bellazo.android.ui.widgets.StorageUsageView;

/**
 * Binding for the {@code fragment_drawer} layout.
 */
public abstract class FragmentDrawerBinding extends ViewDataBinding {

    /**
     * Each field is final and assigned once in the constructor. divider is a plain View, and the
     * three Guideline fields only position other views.
     */
    public final TextView accountLevel;
    public final ImageView avatar;
    public final View divider;
    public final TextView fullName;
    public final Guideline guidelineLeft;
    public final Guideline guidelineRight;
    public final Guideline guidelineTop;
    public final TextView navButtonAccount;
    public final TextView navButtonDebug;
    public final TextView navButtonLibrary;
    public final TextView navButtonLogout;
    public final StorageUsageView storageUsage;
    public final Button upgradeButton;
    public final TextView userName;

    /**
     * Subclasses must pass the views in exactly this order. The super call records the root and
     * localFieldCount, the number of observer slots the binding tracks.
     */
    public FragmentDrawerBinding(
            Object bindingComponent,
            View root,
            int localFieldCount,
            TextView accountLevel,
            ImageView avatar,
            View divider,
            TextView fullName,
            Guideline guidelineLeft,
            Guideline guidelineRight,
            Guideline guidelineTop,
            TextView navButtonAccount,
            TextView navButtonDebug,
            TextView navButtonLibrary,
            TextView navButtonLogout,
            StorageUsageView storageUsage,
            Button upgradeButton,
            TextView userName) {
        super(bindingComponent, root, localFieldCount);
        this.accountLevel = accountLevel;
        this.avatar = avatar;
        this.divider = divider;
        this.fullName = fullName;
        this.guidelineLeft = guidelineLeft;
        this.guidelineRight = guidelineRight;
        this.guidelineTop = guidelineTop;
        this.navButtonAccount = navButtonAccount;
        this.navButtonDebug = navButtonDebug;
        this.navButtonLibrary = navButtonLibrary;
        this.navButtonLogout = navButtonLogout;
        this.storageUsage = storageUsage;
        this.upgradeButton = upgradeButton;
        this.userName = userName;
    }

    /**
     * Inflates with no parent and a null component, so the root is not attached.
     */
    @NonNull
    public static FragmentDrawerBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null);
    }

    @Deprecated
    @NonNull
    public static FragmentDrawerBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passes a null parent and attachToParent false, and forwards the optional component
        // unchanged.
        return ViewDataBinding.<FragmentDrawerBinding>inflateInternal(
                inflater,
                R.layout.fragment_drawer,
                null,
                false,
                component);
    }

    /**
     * With attachToParent false the parent only supplies layout parameters and the caller adds the
     * root; with true the root is added to parent during inflation.
     */
    @NonNull
    public static FragmentDrawerBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, null);
    }

    @Deprecated
    @NonNull
    public static FragmentDrawerBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent, @Nullable Object component) {
        return ViewDataBinding.<FragmentDrawerBinding>inflateInternal(
                inflater,
                R.layout.fragment_drawer,
                parent,
                attachToParent,
                component);
    }

    /**
     * Wraps a view already inflated from fragment_drawer instead of inflating a new one, using a
     * null component.
     */
    @NonNull
    public static FragmentDrawerBinding bind(@NonNull View view) {
        return bind(view, null);
    }

    @Deprecated
    @NonNull
    public static FragmentDrawerBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id tells ViewDataBinding.bind which layout the given view belongs to.
        return ViewDataBinding.<FragmentDrawerBinding>bind(
                component,
                view,
                R.layout.fragment_drawer);
    }

    /**
     * Returns null until setViewModel stores a model.
     */
    @Nullable
    public DrawerViewModel getViewModel() { return mViewModel; }

    /**
     * Because this method is abstract, storing and observing the model is left to the concrete
     * subclass.
     */
    public abstract void setViewModel(
            @Nullable DrawerViewModel drawerViewModel);

    /**
     * The field is public and not final, so it can be written from outside this class; the getter
     * above only reads it.
     */
    public DrawerViewModel mViewModel;
}
