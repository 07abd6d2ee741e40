/*
 * Holds the views of the album images fragment layout as public final fields, together with the
 * current AlbumImagesViewModel. It also offers static factories that inflate or bind that layout.
 * Each factory ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with the
 * fragment_album_images layout id and casts the result. Concrete subclasses supply setViewModel
 * and the binding logic.
 */
package com.bellazo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;
import com.bellazo.android.R;
import com.bellazo.android.ui.album.imagelist.AlbumImagesViewModel;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

/**
 * A view binding, which allows to bind views in the corresponding layout, use it to access them later
 */
public abstract class FragmentAlbumImagesBinding extends ViewDataBinding {
    public final MaterialButton camera;

    public final TextView cameraLabel;

    public final TextView errorMessage;

    public final MaterialButton gallery;

    public final TextView galleryLabel;

    public final TextView instructions;

    public final RecyclerView list;

    public final ConstraintLayout noItems;

    public final SwipeRefreshLayout refreshLayout;

    /**
     * Public and not final; getViewModel returns whatever this holds, which is null until a
     * subclass's setViewModel assigns it.
     */
    public AlbumImagesViewModel mViewModel;

    /**
     * Each view argument is stored as-is in its final field; localFieldCount goes unchanged to
     * ViewDataBinding as the number of observable slots.
     */
    public FragmentAlbumImagesBinding(Object component, View view, int localFieldCount, MaterialButton camera, TextView cameraLabel,
                                      TextView errorMessage, MaterialButton gallery,
                                      TextView galleryLabel, TextView instructions, RecyclerView list,
                                      ConstraintLayout noItems, SwipeRefreshLayout refreshLayout) {
        super(component, view, localFieldCount);
        this.camera = camera;
        this.cameraLabel = cameraLabel;
        this.errorMessage = errorMessage;
        this.gallery = gallery;
        this.galleryLabel = galleryLabel;
        this.instructions = instructions;
        this.list = list;
        this.noItems = noItems;
        this.refreshLayout = refreshLayout;
    }

    public AlbumImagesViewModel getViewModel() {
        return mViewModel;
    }

    public abstract void setViewModel(AlbumImagesViewModel viewModel);

    /**
     * Inflates with no parent and without attaching, through the two-argument overload.
     */
    public static FragmentAlbumImagesBinding inflate(LayoutInflater inflater) {
        DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
        return inflate(inflater, null);
    }

    /**
     * Inflates an instance of the corresponding view hierarchy without a parent
     */
    @Deprecated
    public static FragmentAlbumImagesBinding inflate(LayoutInflater inflater, Object bindingComponent) {
        // The cast relies on inflateInternal returning the binding for fragment_album_images, the
        // layout id passed here.
        return (FragmentAlbumImagesBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_album_images,
                null, false, bindingComponent);
    }

    /**
     * Inflates into root, attaching the hierarchy only when addToRootView is true.
     */
    public static FragmentAlbumImagesBinding inflate(LayoutInflater inflater, ViewGroup root, boolean addToRootView) {
        DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, addToRootView, null);
    }

    /**
     * Inflates an instance of the corresponding view hierarchy into the provided root
     */
    @Deprecated
    public static FragmentAlbumImagesBinding inflate(LayoutInflater inflater, ViewGroup root, boolean addToRootView, Object bindingComponent) {
        return (FragmentAlbumImagesBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_album_images,
                root, addToRootView, bindingComponent);
    }

    /**
     * Binds a hierarchy already inflated from fragment_album_images.
     */
    public static FragmentAlbumImagesBinding bind(View view) {
        DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
        return bind(view, null);
    }

    /**
     * Binds the views of the given hierarchy, to access them use the fields
     */
    @Deprecated
    public static FragmentAlbumImagesBinding bind(View view, Object bindingComponent) {
        // The cast assumes the view came from fragment_album_images.
        return (FragmentAlbumImagesBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.fragment_album_images);
    }
}
