/*
 * Exposes the views of the album info fragment layout as public final fields, together with the
 * current AlbumInfoViewModel. These include edit fields, buttons, labels, dividers and
 * ConstraintLayout helpers. Static factories inflate fragment_album_info or bind an existing
 * hierarchy. Each convenience overload passes DataBindingUtil's default component to its
 * deprecated counterpart. Subclasses implement setViewModel.
 */
package com.bellazo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.bellazo.android.R;
import com.bellazo.android.ui.album.info.AlbumInfoViewModel;
import com.bellazo.android.ui.widgets.CopyLinksView;
import com.bellazo.android.ui.widgets.LoadingOverlay;
import com.bellazo.android.ui.widgets.PbCenteredToolbar;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

/**
 * A view binding, which allows to bind views in the corresponding layout, use it to access them later
 */
public abstract class FragmentAlbumInfoBinding extends ViewDataBinding {
    /**
     * Barrier and Guideline are ConstraintLayout positioning helpers; they draw nothing but are
     * held like the other views.
     */
    public final Barrier barrier;

    public final CopyLinksView copyLinks;

    public final MaterialButton deleteAlbumButton;

    public final Barrier descriptionBarrier;

    /**
     * Name and description edit fields are typed EditText, while the privacy and sub-album edit
     * fields are TextView, so only the first two expose EditText methods without a cast.
     */
    public final EditText descriptionEditField;

    public final TextView descriptionLabel;

    /**
     * Held as plain View, so only View methods such as setVisibility are available without a cast.
     */
    public final View divider1;

    public final View divider2;

    public final View divider3;

    public final TextView editButton;

    public final Guideline guidelineEnd;

    public final Guideline guidelineStart;

    public final ImageView image;

    public final FrameLayout linksContainer;

    public final LoadingOverlay loading;

    public final MaterialButton moveAlbumButton;

    public final EditText nameEditField;

    public final TextView nameLabel;

    public final TextView privacyEditField;

    public final TextView privacyField;

    public final TextView privacyLabel;

    public final MaterialButton shareAlbumButton;

    public final TextView subAlbumEditField;

    public final TextView subAlbumField;

    public final TextView subAlbumLabel;

    public final TextView title;

    public final PbCenteredToolbar toolbar;

    /**
     * Public and not final; getViewModel returns whatever this holds, null until assigned.
     */
    public AlbumInfoViewModel mViewModel;

    /**
     * Stores each view argument in the field of the same name; localFieldCount goes to
     * ViewDataBinding unchanged.
     */
    public FragmentAlbumInfoBinding(Object component, View view, int localFieldCount, Barrier barrier, CopyLinksView copyLinks,
                                    MaterialButton deleteAlbumButton,
                                    Barrier descriptionBarrier, EditText descriptionEditField,
                                    TextView descriptionLabel, View divider1, View divider2,
                                    View divider3, TextView editButton, Guideline guidelineEnd,
                                    Guideline guidelineStart, ImageView image,
                                    FrameLayout linksContainer,
                                    LoadingOverlay loading, MaterialButton moveAlbumButton,
                                    EditText nameEditField, TextView nameLabel,
                                    TextView privacyEditField, TextView privacyField,
                                    TextView privacyLabel, MaterialButton shareAlbumButton,
                                    TextView subAlbumEditField, TextView subAlbumField,
                                    TextView subAlbumLabel, TextView title, PbCenteredToolbar toolbar) {
        super(component, view, localFieldCount);
        this.barrier = barrier;
        this.copyLinks = copyLinks;
        this.deleteAlbumButton = deleteAlbumButton;
        this.descriptionBarrier = descriptionBarrier;
        this.descriptionEditField = descriptionEditField;
        this.descriptionLabel = descriptionLabel;
        this.divider1 = divider1;
        this.divider2 = divider2;
        this.divider3 = divider3;
        this.editButton = editButton;
        this.guidelineEnd = guidelineEnd;
        this.guidelineStart = guidelineStart;
        this.image = image;
        this.linksContainer = linksContainer;
        this.loading = loading;
        this.moveAlbumButton = moveAlbumButton;
        this.nameEditField = nameEditField;
        this.nameLabel = nameLabel;
        this.privacyEditField = privacyEditField;
        this.privacyField = privacyField;
        this.privacyLabel = privacyLabel;
        this.shareAlbumButton = shareAlbumButton;
        this.subAlbumEditField = subAlbumEditField;
        this.subAlbumField = subAlbumField;
        this.subAlbumLabel = subAlbumLabel;
        this.title = title;
        this.toolbar = toolbar;
    }

    public AlbumInfoViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Abstract, so each concrete subclass decides how a view model is applied to these views.
     */
    public abstract void setViewModel(AlbumInfoViewModel viewModel);

    /**
     * Inflates with no parent, forwarding the default binding component to the deprecated overload.
     */
    public static FragmentAlbumInfoBinding inflate(LayoutInflater inflater) {
        DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
        return inflate(inflater, defaultComponent);
    }

    /**
     * Inflates an instance of the corresponding view hierarchy without a parent
     */
    @Deprecated
    public static FragmentAlbumInfoBinding inflate(LayoutInflater inflater, Object bindingComponent) {
        // Null parent and attachToRoot false: the hierarchy comes back detached, for the caller to
        // add to a parent.
        return (FragmentAlbumInfoBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_album_info, null,
                false, bindingComponent);
    }

    /**
     * Same as the four-argument form, using the default binding component.
     */
    public static FragmentAlbumInfoBinding inflate(LayoutInflater inflater, ViewGroup root, boolean addToRootView) {
        DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, addToRootView, defaultComponent);
    }

    /**
     * Inflates an instance of the corresponding view hierarchy into the provided root
     */
    @Deprecated
    public static FragmentAlbumInfoBinding inflate(LayoutInflater inflater, ViewGroup root, boolean addToRootView, Object bindingComponent) {
        // With addToRootView false, root is only offered to the inflater and the hierarchy is not
        // attached to it.
        return (FragmentAlbumInfoBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_album_info, root,
                addToRootView, bindingComponent);
    }

    /**
     * Binds an existing view tree with the default binding component.
     */
    public static FragmentAlbumInfoBinding bind(View view) {
        DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
        return bind(view, defaultComponent);
    }

    /**
     * Binds the views of the given hierarchy, to access them use the fields
     */
    @Deprecated
    public static FragmentAlbumInfoBinding bind(View view, Object bindingComponent) {
        // The cast assumes the hierarchy was inflated from fragment_album_info.
        return (FragmentAlbumInfoBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.fragment_album_info);
    }
}
