/*
 * Holds typed references to the views of the fragment_create_album layout and to the
 * CreateAlbumViewModel bound to it, and offers static factories that either inflate that layout or
 * wrap a view already inflated from it. Every inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.fragment_create_album, and
 * the instance they return has its final view fields filled by the constructor. The view model
 * sits in the public mViewModel field; getViewModel reads it, and the abstract setViewModel is the
 * way a subclass writes it.
 */
package com.bellazo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.bellazo.android.R;
import com.bellazo.android.ui.album.create.CreateAlbumViewModel;
import com.bellazo.android.ui.widgets.LoadingOverlay;
import com.bellazo.android.ui.widgets.PbCenteredToolbar;

/**
 * Binding for the {@code fragment_create_album} layout.
 */
public abstract class FragmentCreateAlbumBinding extends ViewDataBinding {

    /**
     * Each field is final and set once in the constructor, so the reference never changes for the
     * life of the binding; the two Guideline fields are ConstraintLayout positioning helpers with
     * no content of their own.
     */
    public final MaterialButton cancelButton;
    public final MaterialButton createButton;
    public final EditText descriptionField;
    public final TextView descriptionLabel;
    public final Guideline guideline;
    public final Guideline guideline2;
    public final TextView instructions;
    public final LoadingOverlay loadingSpinner;
    public final EditText nameField;
    public final TextView nameLabel;
    public final TextView privacyField;
    public final TextView privacyLabel;
    public final TextView subAlbumField;
    public final TextView subAlbumLabel;
    public final TextView title;
    public final PbCenteredToolbar toolbar;

    /**
     * Subclasses must pass the views in exactly this parameter order. The super call records the
     * root and localFieldCount, which is the number of observer slots the binding tracks.
     */
    public FragmentCreateAlbumBinding(
            Object bindingComponent,
            View root,
            int localFieldCount,
            MaterialButton cancelButton,
            MaterialButton createButton,
            EditText descriptionField,
            TextView descriptionLabel,
            Guideline guideline,
            Guideline guideline2,
            TextView instructions,
            LoadingOverlay loadingSpinner,
            EditText nameField,
            TextView nameLabel,
            TextView privacyField,
            TextView privacyLabel,
            TextView subAlbumField,
            TextView subAlbumLabel,
            TextView title,
            PbCenteredToolbar toolbar) {
        super(bindingComponent, root, localFieldCount);
        this.cancelButton = cancelButton;
        this.createButton = createButton;
        this.descriptionField = descriptionField;
        this.descriptionLabel = descriptionLabel;
        this.guideline = guideline;
        this.guideline2 = guideline2;
        this.instructions = instructions;
        this.loadingSpinner = loadingSpinner;
        this.nameField = nameField;
        this.nameLabel = nameLabel;
        this.privacyField = privacyField;
        this.privacyLabel = privacyLabel;
        this.subAlbumField = subAlbumField;
        this.subAlbumLabel = subAlbumLabel;
        this.title = title;
        this.toolbar = toolbar;
    }

    /**
     * Inflates with no parent and a null component, so the root is never attached to anything.
     */
    @NonNull
    public static FragmentCreateAlbumBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null);
    }

    /**
     * Passes a null parent and attachToParent false to inflateInternal, and forwards the optional
     * component unchanged.
     */
    @Deprecated
    @NonNull
    public static FragmentCreateAlbumBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<FragmentCreateAlbumBinding>inflateInternal(
                inflater,
                R.layout.fragment_create_album,
                null,
                false,
                component);
    }

    /**
     * With attachToParent false the parent only supplies layout parameters and the caller adds the
     * root itself; with true the root is added to parent during inflation.
     */
    @NonNull
    public static FragmentCreateAlbumBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, null);
    }

    @Deprecated
    @NonNull
    public static FragmentCreateAlbumBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent, @Nullable Object component) {
        return ViewDataBinding.<FragmentCreateAlbumBinding>inflateInternal(
                inflater,
                R.layout.fragment_create_album,
                parent,
                attachToParent,
                component);
    }

    /**
     * Wraps a view already inflated from this layout instead of inflating a new one, using a null
     * component.
     */
    @NonNull
    public static FragmentCreateAlbumBinding bind(@NonNull View view) {
        return bind(view, null);
    }

    @Deprecated
    @NonNull
    public static FragmentCreateAlbumBinding bind(@NonNull View view, @Nullable Object component) {
        return ViewDataBinding.<FragmentCreateAlbumBinding>bind(
                component,
                view,
                R.layout.fragment_create_album);
    }

    /**
     * Returns null until setViewModel stores a model, and again after null is passed to it.
     */
    @Nullable
    public CreateAlbumViewModel getViewModel() { return mViewModel; }

    /**
     * This method is abstract, so each concrete binding decides how a new model is stored and
     * observed; FragmentCreateAlbumBindingImpl stores it in mViewModel and schedules a rebind.
     */
    public abstract void setViewModel(
            @Nullable CreateAlbumViewModel createAlbumViewModel);

    public CreateAlbumViewModel mViewModel;
}
