/*
 * Binds the album fragment layout to an AlbumViewModel and keeps the loading spinner's visibility
 * in step with the view model's isLoading LiveData. The inflated views are mapped into an array
 * once and handed to the base class fields. Changes arrive through onFieldChange, which sets bits
 * in mDirtyFlags and lets the framework schedule executeBindings. That method snapshots and clears
 * the bits under the object lock, recomputes only what the set bits touch, and then runs the
 * included controls binding, which shares this binding's lifecycle owner, invalidation and pending
 * state.
 */
package com.bellazo.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.viewpager.widget.ViewPager;

import com.bellazo.android.R;
import com.bellazo.android.app.BaseViewModel;
import com.bellazo.android.ui.album.AlbumViewModel;
import com.bellazo.android.ui.widgets.PbTabLayout;

import androidx.databinding.DataBindingComponent;

@SuppressWarnings("unchecked")
public class FragmentAlbumBindingImpl extends FragmentAlbumBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        // The one included layout: inside the view at binding index 0, layout_album_controls is
        // inflated and its binding is stored at index 2 of the six-slot bindings array.
        sIncludes.setIncludes(0, new String[]{"layout_album_controls"}, new int[]{2}, new int[]{R.layout.layout_album_controls});
        sViewsWithIds = new SparseIntArray();
        // Views located by id, each mapped to its slot in the bindings array: tabs 3, divider 4,
        // pager 5.
        sViewsWithIds.put(R.id.tabs, 3);
        sViewsWithIds.put(R.id.divider, 4);
        sViewsWithIds.put(R.id.pager, 5);
    }

    /**
     * Pending-change bits: 0x1 included controls, 0x2 isLoading LiveData, 0x4 view model, 0x8 full
     * invalidation. Starts with every bit set, until the constructor's invalidateAll replaces it
     * with 0x8.
     */
    private long mDirtyFlags = -1L;
    private final ConstraintLayout mboundView0;

    public FragmentAlbumBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private FragmentAlbumBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three local field slots match ids 0 to 2 in onFieldChange. The loading spinner sits at
        // index 1 with no entry in sViewsWithIds, so mapBindings finds it by tag rather than by
        // id.
        super(bindingComponent, root, 3,
                (LayoutAlbumControlsBinding) bindings[2], (View) bindings[4], (ProgressBar) bindings[1],
                (ViewPager) bindings[5], (PbTabLayout) bindings[3]);
        setContainedBinding(this.controls);
        // Clears the tag on the tag-located views once they are stored in fields.
        this.loadingSpinner.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings pass sets the spinner, even before a
        // view model is supplied.
        invalidateAll();
    }


    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Forwards the owner to the included controls so LiveData observed there follows the same
        // lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        this.controls.setLifecycleOwner(lifecycleOwner);
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Also pending when only the included controls have work, since executeBindings runs them
        // too.
        if (controls.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs; 0x8 alone falls inside the 0xe mask that executeBindings
            // tests, so the spinner is recomputed.
            mDirtyFlags = 8;
        }
        controls.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet;
        // Only variable id 19 is accepted, as the view model; any other id leaves state untouched
        // and returns false.
        if (19 == variableId) {
            setViewModel((AlbumViewModel) variable);
            variableSet = true;
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(AlbumViewModel viewModel) {
        // Registers the view model under local field id 2, which onFieldChange routes to
        // onChangeViewModel.
        updateRegistration(2, viewModel);
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    /**
     * Maps a local field id to its handler. A true result means a dirty bit was set; unknown ids
     * return false.
     */
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeControls((LayoutAlbumControlsBinding) object, fieldId);
            case 1:
                return onChangeViewModelIsLoading((LiveData<Boolean>) object, fieldId);
            case 2:
                return onChangeViewModel((AlbumViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeControls(LayoutAlbumControlsBinding Controls, int fieldId) {
        // Only fieldId 0 sets the bit; any other fieldId returns false and changes nothing.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelIsLoading(LiveData<Boolean> ViewModelIsLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModel(AlbumViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Snapshot and clear under the lock, so a change that lands while views are being written
        // sets fresh bits for another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelIsLoadingViewVISIBLEViewGONE = 0;
        Boolean viewModelIsLoadingGetValue = null;
        LiveData<Boolean> viewModelIsLoading = null;
        BaseViewModel viewModel = mViewModel;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelIsLoadingGetValue = false;

        // 0xe covers isLoading, the view model and invalidation, so a change only to the controls
        // (0x1) skips the spinner. Example: after setViewModel the flags are 0x4, and 0x4 & 0xe is
        // nonzero, so isLoading is read again.
        if ((dirtyFlags & 0xeL) != 0) {


            if (viewModel != null) {
                // read viewModel.isLoading()
                viewModelIsLoading = viewModel.isLoading();
            }
            // Re-registers slot 1 on every pass so the observed LiveData follows the current view
            // model; with a null view model, null is registered.
            updateLiveDataRegistration(1, viewModelIsLoading);


            // With no LiveData or no value the result stays null, and safeUnbox maps null to
            // false, so the spinner ends up GONE.
            if (viewModelIsLoading != null) {
                // read viewModel.isLoading().getValue()
                viewModelIsLoadingGetValue = viewModelIsLoading.getValue();
            }

            // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isLoading().getValue())
            androidxDatabindingViewDataBindingSafeUnboxViewModelIsLoadingGetValue = ViewDataBinding.safeUnbox(viewModelIsLoadingGetValue);
            if ((dirtyFlags & 0xeL) != 0) {
                if (androidxDatabindingViewDataBindingSafeUnboxViewModelIsLoadingGetValue) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }


            // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isLoading().getValue()) ? View.VISIBLE : View.GONE
            viewModelIsLoadingViewVISIBLEViewGONE = (androidxDatabindingViewDataBindingSafeUnboxViewModelIsLoadingGetValue) ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // Example: isLoading holding true gives VISIBLE; false or null gives GONE.
            this.loadingSpinner.setVisibility(viewModelIsLoadingViewVISIBLEViewGONE);
        }
        // Runs the included controls binding on every pass, whatever bits were set.
        ViewDataBinding.executeBindingsOn(controls);
    }
}
