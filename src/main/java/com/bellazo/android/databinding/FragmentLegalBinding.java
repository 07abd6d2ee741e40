/*
 * Base binding for the legal screen layout. It exposes two dividers, start and end guidelines,
 * privacy and terms buttons and a toolbar, and it declares no variables. The static inflate and
 * bind overloads all resolve R.layout.fragment_legal. The non-deprecated ones pass a null
 * component to the deprecated ones.
 */
package com.bellazo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.bellazo.android.R;
import com.bellazo.android.ui.widgets.PbCenteredToolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;


public abstract class FragmentLegalBinding extends ViewDataBinding {
    /**
     * Each view field is final and is assigned once by the constructor.
     */
    public final View divider1;

    public final View divider2;

    public final Guideline guidelineEnd;

    public final Guideline guidelineStart;

    public final MaterialButton privacyButton;

    public final MaterialButton termsButton;

    public final PbCenteredToolbar toolbar;

    /**
     * Several parameters share a type (two Views, two Guidelines, two MaterialButtons), so a
     * subclass that swaps two of them still compiles. The order must be divider1, divider2,
     * guidelineEnd, guidelineStart, privacyButton, termsButton, toolbar.
     */
    public FragmentLegalBinding(Object _bindingComponent, View _root, int _localFieldCount
        , View divider1, View divider2, Guideline guidelineEnd, Guideline guidelineStart,
        MaterialButton privacyButton, MaterialButton termsButton, PbCenteredToolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.divider1 = divider1;
        this.divider2 = divider2;
        this.guidelineEnd = guidelineEnd;
        this.guidelineStart = guidelineStart;
        this.privacyButton = privacyButton;
        this.termsButton = termsButton;
        this.toolbar = toolbar;
    }

    @Deprecated
    public static FragmentLegalBinding inflate(LayoutInflater inflater,
            ViewGroup root, boolean attachToRoot, Object component) {
        // attachToRoot decides whether the inflated view joins root.
        return ViewDataBinding.<FragmentLegalBinding>inflateInternal(inflater, R.layout.fragment_legal, root, attachToRoot, component);
    }

    public static FragmentLegalBinding inflate(LayoutInflater inflater) {
        DataBindingComponent ignored = DataBindingUtil.getDefaultComponent();
        // Goes through the two-argument overload with a null component.
        return FragmentLegalBinding.inflate(inflater, null);
    }

    @Deprecated
    public static FragmentLegalBinding inflate(LayoutInflater inflater,
            Object component) {
        // Passes no parent and false for attaching, so the caller must attach the returned root.
        return ViewDataBinding.<FragmentLegalBinding>inflateInternal(inflater, R.layout.fragment_legal, null, false, component);
    }

    public static FragmentLegalBinding inflate(LayoutInflater inflater,
            ViewGroup root, boolean attachToRoot) {
        DataBindingComponent ignored = DataBindingUtil.getDefaultComponent();
        // Goes through the four-argument overload with a null component.
        return FragmentLegalBinding.inflate(inflater, root, attachToRoot, null);
    }

    public static FragmentLegalBinding bind(View view) {
        DataBindingComponent ignored = DataBindingUtil.getDefaultComponent();
        // Goes through bind(View, Object) with a null component.
        return FragmentLegalBinding.bind(view, null);
    }

    @Deprecated
    public static FragmentLegalBinding bind(View view, Object component) {
        // The cast assumes that the view came from fragment_legal.
        return (FragmentLegalBinding)bind(component, view, R.layout.fragment_legal);
    }
}
