/*
 * Declares the view handles for the photo search layout and the SearchPhotosViewModel variable it
 * binds. The handles include the search field with its clear and search icons, a results
 * RecyclerView, a no-results text, a loading spinner and a toolbar. mViewModel is stored here but
 * is only written by the setViewModel implementation, which must also trigger the rebinding. The
 * static factories inflate fragment_search_photos or bind an existing view, and the overloads
 * without a component forward null to the deprecated ones.
 */
package com.bellazo.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bellazo.android.R;
import com.bellazo.android.ui.search.SearchPhotosViewModel;

public abstract class FragmentSearchPhotosBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageButton clearIcon;
    @NonNull
    public final android.view.View divider;
    @NonNull
    public final android.widget.ProgressBar loadingSpinner;
    @NonNull
    public final android.widget.TextView noResults;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerview;
    @NonNull
    public final android.widget.EditText searchField;
    @NonNull
    public final android.widget.ImageView searchIcon;
    @NonNull
    public final com.bellazo.android.ui.widgets.PbCenteredToolbar toolbar;
    /**
     * Holds the most recent value given to setViewModel; it is null until then, and getViewModel
     * returns it as is.
     */
    public SearchPhotosViewModel mViewModel;

    /**
     * _localFieldCount is the number of observable slots the implementation registers, and it is
     * passed to ViewDataBinding unchanged.
     */
    public FragmentSearchPhotosBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageButton clearIcon, android.view.View divider
        , android.widget.ProgressBar loadingSpinner, android.widget.TextView noResults
        , androidx.recyclerview.widget.RecyclerView recyclerview, android.widget.EditText searchField
        , android.widget.ImageView searchIcon, com.bellazo.android.ui.widgets.PbCenteredToolbar toolbar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clearIcon = clearIcon;
        this.divider = divider;
        this.loadingSpinner = loadingSpinner;
        this.noResults = noResults;
        this.recyclerview = recyclerview;
        this.searchField = searchField;
        this.searchIcon = searchIcon;
        this.toolbar = toolbar;
    }
    /**
     * Implementations must store the value in mViewModel and schedule a rebind; this class only
     * reads the field.
     */
    public abstract void setViewModel(@Nullable SearchPhotosViewModel viewModel);
    @Nullable
    public SearchPhotosViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static FragmentSearchPhotosBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, null);
    }
    @NonNull
    @Deprecated
    public static FragmentSearchPhotosBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast relies on fragment_search_photos producing this binding type.
        return (FragmentSearchPhotosBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.fragment_search_photos, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentSearchPhotosBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, null);
    }
    @NonNull
    @Deprecated
    public static FragmentSearchPhotosBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        // No parent and no attach, so the returned root still needs to be added to a container.
        return (FragmentSearchPhotosBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.fragment_search_photos, null, false, component);
    }
    public static FragmentSearchPhotosBinding bind(@NonNull View view) {
        return bind(view, null);
    }
    @Deprecated
    public static FragmentSearchPhotosBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of a fragment_search_photos layout for the cast to hold.
        return (FragmentSearchPhotosBinding)bind(component, view, R.layout.fragment_search_photos);
    }
}
