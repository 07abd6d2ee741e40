/*
 * Abstract data-binding class for the bottom_sheet_edit_album layout. It exposes the views of the
 * sheet as public final fields and keeps the bound EditAlbumSheetViewModel in mViewModel. Static
 * inflate and bind overloads create or attach an instance through ViewDataBinding for that layout.
 * The subclass BottomSheetEditAlbumBindingImpl implements setViewModel and the updates to the
 * views.
 */
package com.bellazo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.bellazo.android.R;
import com.bellazo.android.ui.albumbottomsheet.EditAlbumSheetViewModel;
import com.bellazo.android.ui.widgets.CopyLinksView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

public abstract class BottomSheetEditAlbumBinding extends ViewDataBinding {

    public final TextView addButton;
    public final CopyLinksView copyLinks;
    public final MaterialButton createSubAlbumButton;
    public final MaterialButton deleteAlbumButton;
    public final View divider1;
    public final View divider2;
    public final View divider3;
    public final MaterialButton editAlbumButton;
    public final MaterialButton moveAlbumButton;
    public final MaterialButton shareAlbumButton;
    public final ImageView thumbnail;
    public final TextView title;

    /**
     * _localFieldCount is the number of observed fields the binding tracks;
     * BottomSheetEditAlbumBindingImpl passes 3. The view arguments come from the binding array
     * that the subclass has already mapped.
     */
    public BottomSheetEditAlbumBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                       TextView addButton, CopyLinksView copyLinks, MaterialButton createSubAlbumButton,
                                       MaterialButton deleteAlbumButton, View divider1, View divider2, View divider3,
                                       MaterialButton editAlbumButton, MaterialButton moveAlbumButton,
                                       MaterialButton shareAlbumButton, ImageView thumbnail, TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.addButton = addButton;
        this.copyLinks = copyLinks;
        this.createSubAlbumButton = createSubAlbumButton;
        this.deleteAlbumButton = deleteAlbumButton;
        this.divider1 = divider1;
        this.divider2 = divider2;
        this.divider3 = divider3;
        this.editAlbumButton = editAlbumButton;
        this.moveAlbumButton = moveAlbumButton;
        this.shareAlbumButton = shareAlbumButton;
        this.thumbnail = thumbnail;
        this.title = title;
    }

    /**
     * Implemented by the subclass, which also registers the model for change notifications and
     * requests a rebind.
     */
    public abstract void setViewModel(EditAlbumSheetViewModel viewModel);

    public EditAlbumSheetViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Set only through setViewModel; it stays null until a model is bound.
     */
    public EditAlbumSheetViewModel mViewModel;

    public static BottomSheetEditAlbumBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
        // Passes a null binding component to the four-argument overload.
        return inflate(inflater, root, attachToRoot, null);
    }

    @Deprecated
    public static BottomSheetEditAlbumBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
                                                      Object bindingComponent) {
        // inflateInternal inflates the layout, optionally attaching it to root, and returns the
        // binding created for that layout id.
        return (BottomSheetEditAlbumBinding) ViewDataBinding.inflateInternal(inflater, R.layout.bottom_sheet_edit_album,
                root, attachToRoot, bindingComponent);
    }

    public static BottomSheetEditAlbumBinding inflate(LayoutInflater inflater) {
        DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
        // Inflates without a parent and without attaching, through the two-argument overload.
        return inflate(inflater, null);
    }

    @Deprecated
    public static BottomSheetEditAlbumBinding inflate(LayoutInflater inflater, Object bindingComponent) {
        return (BottomSheetEditAlbumBinding) ViewDataBinding.inflateInternal(inflater, R.layout.bottom_sheet_edit_album,
                null, false, bindingComponent);
    }

    public static BottomSheetEditAlbumBinding bind(View view) {
        DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
        return bind(view, null);
    }

    @Deprecated
    public static BottomSheetEditAlbumBinding bind(View view, Object bindingComponent) {
        // Attaches a binding to a view hierarchy that was already inflated from this layout
        // instead of inflating a new one.
        return (BottomSheetEditAlbumBinding) ViewDataBinding.bind(bindingComponent, view,
                R.layout.bottom_sheet_edit_album);
    }

}
