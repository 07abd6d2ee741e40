/*
 * Shows one album's images as a grid of bucket headers, each followed by its images, and pages
 * more in as the user scrolls. The parent AlbumViewModel's album id drives each reload: a new
 * adapter is installed, the view model is reset and reloaded, and the repository's LiveData feeds
 * both the adapter and lastSeen. lastSeen mirrors the list last submitted, so scroll paging and
 * tap-to-index mapping both read it. A scroll listener calls loadData until the album reports its
 * end. Header taps go to the view model to toggle collapse, and image taps open the image viewer
 * with the album's full id arrays.
 */
package com.bellazo.android.ui.album.imagelist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellazo.android.app.App;
import com.bellazo.android.app.BaseFragment;
import com.bellazo.android.app.ConfigManager;
import com.bellazo.android.databinding.FragmentAlbumImagesBinding;
import com.bellazo.android.model.AlbumImageInfo;
import com.bellazo.android.model.HeaderItemWrapper;
import com.bellazo.android.model.ImageInfoCollection;
import com.bellazo.android.ui.album.AlbumViewModel;
import com.bellazo.android.ui.album.ListItemType;
import com.bellazo.android.ui.image.AlbumImagesNavigationListener;
import com.bellazo.android.ui.library.LibraryFragmentDirections;
import com.bellazo.android.ui.main.NavigationHelper;
import com.bellazo.android.ui.selectphotos.SelectPhotosViewModel;
import com.bellazo.android.ui.widgets.GridDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;

public class AlbumImagesFragment extends BaseFragment implements AlbumImagesNavigationListener, HeaderItemSelectedListener {
    private static final String LOGTAG = ConfigManager.buildTag(AlbumImagesFragment.class);

    private static final String ARG_SELECTABLE = "arg_selectable";
    private AlbumImagesViewModel viewModel;
    private FragmentAlbumImagesBinding binding;
    private ImagePagedListAdapter adapter;
    private AlbumViewModel parentViewModel;
    private SelectPhotosViewModel selectPhotosViewModel;
    /**
     * Stays false until the first onResume, so the first resume does not reload on top of the load
     * already started by the album id observer; every later resume refreshes.
     */
    private boolean refreshOnResume = false;
    private ScrollListener scrollListener;
    private GridLayoutManager layoutManager;
    /**
     * Holds the last successful list, headers included, so its positions match adapter positions.
     */
    private List<HeaderItemWrapper<AlbumImageInfo>> lastSeen = new ArrayList<>();

    public static AlbumImagesFragment newInstance(String id) {
        return newInstance(id, false);
    }

    /**
     * A stored value of 3 selects the three-column SMALL grid; any other value gives LARGE.
     */
    private ListItemType getListItemTypeFromPrefs() {
        int type = App.serviceLocator.getAppPreferences().getViewTypeSelection();
        return type == 3 ? ListItemType.SMALL : ListItemType.LARGE;
    }

    /**
     * Maps an adapter position to an index in the image-only set. Each image before it counts one,
     * an expanded header counts nothing, and a collapsed header adds its hidden count. For
     * example, [expanded header, image, image, collapsed header of 5, image] at position 4 gives 1
     * + 1 + 5 = 7. The position must not exceed lastSeen.size().
     */
    private int getNonHeaderPosition(int position) {
        int nonHeaderCount = 0;
        for (int x = 0; x < position; x++) {
            if (lastSeen.get(x).isHeader()) {
                if (lastSeen.get(x).getIsCollapsed()) {
                    nonHeaderCount += lastSeen.get(x).getCount();
                }
            } else {
                nonHeaderCount++;
            }
        }

        return nonHeaderCount;
    }

    @Override
    public void headerItemSelected(HeaderItemWrapper<AlbumImageInfo> album) {
        viewModel.onHeaderCollapseChange(album);
    }

    @Override
    public void navigateToSelectedImage(int position) {
        if (getView() != null) {
            ImageInfoCollection imageInfoCollection = viewModel.getImageInfoCollection();
            // need to deal with album headers.  They are not part of the set.
            int index = getNonHeaderPosition(position);
            // The index is only right if the id arrays list the same images, in the same order,
            // that lastSeen was built from.
            Navigation.findNavController(getView()).navigate(
                    LibraryFragmentDirections.actionLibraryFragmentToImageInfoFragment(imageInfoCollection.getImageIds(), imageInfoCollection.getAlbumIds(), index)
            );
        }
    }

    /**
     * Runs on every scroll event, so loadData can be called many times while the list is past the
     * threshold. It is detached once the album reports its end.
     */
    public class ScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            maybeLoadMoreData();
        }
    }

    /**
     * Loads again once layoutManager.findLastVisibleItemPosition() is above lastSeen.size() - 30. With 100 items that means
     * above 70. With an empty list the threshold is -30.
     */
    private void maybeLoadMoreData() {
        if (layoutManager.findLastVisibleItemPosition() > lastSeen.size() - 30) {
            viewModel.loadData();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentAlbumImagesBinding.inflate(inflater, container, false);

        // This view model is scoped to the fragment for paging, while the album and selection
        // models are scoped to the activity and so shared with other screens.
        viewModel = new ViewModelProvider(this).get(AlbumImagesViewModel.class);
        parentViewModel = new ViewModelProvider(requireActivity()).get(AlbumViewModel.class);
        selectPhotosViewModel = new ViewModelProvider(requireActivity()).get(SelectPhotosViewModel.class);
        scrollListener = new ScrollListener();

        binding.setViewModel(viewModel);
        binding.setLifecycleOwner(this);

        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (refreshOnResume) {
            refresh();
        }
        refreshOnResume = true;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String albumId = NavigationHelper.getRequiredAlbumId(getArguments());
        viewModel.setAlbumId(albumId);
        final boolean selectable = requireArguments().getBoolean(ARG_SELECTABLE, false);
        // This adapter is replaced whenever the album changes or refresh runs, so code that uses
        // it must read the field again rather than keep a reference.
        adapter = new ImagePagedListAdapter(this, this, selectPhotosViewModel);
        adapter.setItemsAreSelectable(selectable);
        binding.list.setAdapter(adapter);
        // Starts with one column; setListItemType at the end of this method sets the real span
        // count and span lookup.
        layoutManager = new GridLayoutManager(requireContext(), 1);
        binding.list.setLayoutManager(layoutManager);
        binding.list.addItemDecoration(new GridDividerItemDecoration(requireContext()));

        binding.gallery.setOnClickListener(new GalleryClickListener(this, albumId));
        binding.camera.setOnClickListener(new CameraClickListener(this, albumId));

        binding.refreshLayout.setOnRefreshListener(this::refresh);
        // Each non-null album id clears lastSeen, swaps in an empty adapter and reloads. It then
        // clears refreshOnResume so the next resume does not load a second time.
        parentViewModel.getAlbumId().observe(getViewLifecycleOwner(), newAlbumId -> {
            if (newAlbumId != null) {
                binding.noItems.setVisibility(View.GONE);
                lastSeen = new ArrayList<>();

                adapter = new ImagePagedListAdapter(this, this, selectPhotosViewModel);
                adapter.setItemsAreSelectable(selectable);
                binding.list.setAdapter(adapter);

                refresh();
                refreshOnResume = false;
            }

            // Removing first keeps a single images observer, instead of adding another one each
            // time the album id is emitted.
            viewModel.getImages().removeObservers(getViewLifecycleOwner());
            viewModel.getImages().observe(getViewLifecycleOwner(), resource -> {
                                if (resource.isLoading()) {
                                    binding.refreshLayout.setRefreshing(true);
                                } else if (resource.isError()) {
                                    binding.refreshLayout.setRefreshing(false);
                                } else if (resource.isSuccess()) {
                                    // An empty success shows the no-items view. lastSeen is
                                    // replaced only here, after the adapter has received the same
                                    // list.
                                    binding.noItems.setVisibility(resource.getData().isEmpty() ? View.VISIBLE : View.GONE);
                                    adapter.submitList(resource.getData());
                                    binding.refreshLayout.setRefreshing(false);

                                    lastSeen = resource.getData();

                                    resource.getScrollPointer();
                                    for (HeaderItemWrapper<AlbumImageInfo> item : resource.getData()) {
                                        item.isHeader();
                                        if (item.isHeader()) {
                                            item.getIsCollapsed();
                                        }
                                        item.getName();
                                    }

                                    // Checking again after each page lands means a page that
                                    // leaves the list near its end pulls the next page without
                                    // waiting for a scroll.
                                    maybeLoadMoreData();
                                }
                            }
            );
        });

        parentViewModel.getUploadCompleteEvent().observe(getViewLifecycleOwner(),
                                                         new UploadCompleteObserver(this));
        selectPhotosViewModel.getRefreshEvent().observe(getViewLifecycleOwner(),
                                                        new RefreshEventObserver(this));

        // Stopping the listener ends scroll-driven paging; refresh adds it back.
        viewModel.isAtEndOfAlbum().observe(getViewLifecycleOwner(), atEnd -> {
            if (atEnd) {
                binding.list.removeOnScrollListener(scrollListener);
            }
        });

        setListItemType(getListItemTypeFromPrefs());
    }

    /**
     * Replaces the adapter so no rows from the previous load stay on screen, clears any selection
     * in selectable mode, resets and reloads the data, then re-attaches the scroll listener. The
     * view must exist, because this uses binding.
     */
    public void refresh() {
        adapter = new ImagePagedListAdapter(this, this, selectPhotosViewModel);
        final boolean selectable = requireArguments().getBoolean(ARG_SELECTABLE, false);
        adapter.setItemsAreSelectable(selectable);
        if (selectable) {
            selectPhotosViewModel.clearAllSelected();
        }
        binding.list.setAdapter(adapter);
        viewModel.reload();
        // remove first so the scroll listener is never registered twice
        binding.list.removeOnScrollListener(scrollListener);
        binding.list.addOnScrollListener(scrollListener);
    }

    /**
     * SMALL gives three columns and LARGE gives one. The choice is saved to preferences so the
     * next view restores it.
     */
    public void setListItemType(ListItemType type) {
        int spanCount = type == ListItemType.SMALL ? 3 : 1;

        App.serviceLocator.getAppPreferences().setViewTypeSelection(type);
        this.layoutManager.setSpanCount(spanCount);

        final int headerSpan = spanCount;
        // headers span the full row, images take one cell
        this.layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Reads the adapter field at lookup time, so the lookup follows the adapter swaps
                // made by refresh and album changes.
                if (adapter.isItemHeader(position)) {
                    return headerSpan;
                }
                return 1;
            }
        });
    }

    /**
     * Stores the album id under "albumId" along with the selectable flag; onViewCreated and
     * refresh both read the flag back.
     */
    public static AlbumImagesFragment newInstance(String id, boolean selectable) {
        AlbumImagesFragment imagesFragment = new AlbumImagesFragment();
        Bundle args = new Bundle();
        args.putString("albumId", id);
        args.putBoolean(ARG_SELECTABLE, selectable);
        imagesFragment.setArguments(args);
        return imagesFragment;
    }
}
