/*
 * Shows one album's sub-albums in a list with pull-to-refresh, an empty-state label and a create
 * button. The album id from the arguments goes to this fragment's own view model, whose LiveData
 * drives the adapter, the refresh spinner and the empty label. A second view model, shared through
 * the activity, tells it when to load, which row size to use, and when an upload has finished. Row
 * selection and album-opened events are passed up to the parent fragment when it implements the
 * matching interface. A details click opens the edit sheet, which can ask for a reload.
 */
package com.bellazo.android.ui.album.subalbumlist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bellazo.android.app.BaseFragment;
import com.bellazo.android.app.ConfigManager;
import com.bellazo.android.databinding.FragmentAlbumSubalbumsBinding;
import com.bellazo.android.model.SubAlbumInfo;
import com.bellazo.android.ui.album.AlbumSelectedListener;
import com.bellazo.android.ui.album.AlbumViewModel;
import com.bellazo.android.ui.album.ListItemType;
import com.bellazo.android.ui.albumbottomsheet.EditAlbumBottomSheet;
import com.bellazo.android.ui.main.NavigationHelper;
import com.bellazo.android.ui.selectalbums.AlbumSelectionChangedListener;
import com.bellazo.android.ui.widgets.ListDividerItemDecoration;
import com.bellazo.android.ui.widgets.SelectableItemsAdapter;


public class AlbumSubAlbumsFragment extends BaseFragment
    implements AlbumSelectedListener,
        AlbumSubAlbumsAdapter.ItemDetailsClickListener,
        SelectableItemsAdapter.ItemSelectedListener<SubAlbumInfo>,
        EditAlbumBottomSheet.RefreshListener {

    private static final String LOGTAG = ConfigManager.buildTag(AlbumSubAlbumsFragment.class);

    /**
     * Bundle key for whether rows can be checked; newInstance writes it and onViewCreated reads
     * it, with false as the default.
     */
    private static final String ARG_SELECTABLE = "arg_selectable";

    private AlbumSubAlbumsViewModel viewModel;
    private AlbumViewModel parentViewModel;
    private FragmentAlbumSubalbumsBinding binding;
    private AlbumSubAlbumsAdapter adapter;

    @Override
    public View onCreateView(
        LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = FragmentAlbumSubalbumsBinding.inflate(inflater, container, false);
        // Scoped to this fragment, while the next model is scoped to the activity, so every
        // fragment of that activity sees the same AlbumViewModel.
        viewModel = new ViewModelProvider(this).get(AlbumSubAlbumsViewModel.class);
        parentViewModel = new ViewModelProvider(requireActivity()).get(AlbumViewModel.class);
        binding.setViewModel(viewModel);
        // Lets bound LiveData expressions in the layout update with this fragment's lifecycle.
        binding.setLifecycleOwner(this);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String albumId = NavigationHelper.getRequiredAlbumId(getArguments());
        // Must come before any load, because both loadData and refreshData query the repository
        // with this id.
        viewModel.setAlbumId(albumId);

        adapter = new AlbumSubAlbumsAdapter();
        adapter.setItemSelectedListener(this);
        adapter.setAlbumSelectedListener(this);
        adapter.setItemDetailsListener(this);

        // requireArguments throws if the fragment was created without arguments, so it must be
        // built through newInstance.
        boolean selectable = requireArguments().getBoolean(ARG_SELECTABLE, false);
        adapter.setItemsSelectable(selectable);

        binding.list.setAdapter(adapter);
        binding.list.setLayoutManager(new LinearLayoutManager(requireContext()));

        binding.create.setOnClickListener(new CreateSubAlbumClickListener(this, albumId));
        binding.refreshLayout.setOnRefreshListener(() -> viewModel.refreshData());

        viewModel.getIsRefreshing().observe(getViewLifecycleOwner(), binding.refreshLayout::setRefreshing);
        viewModel.getSubAlbums().observe(getViewLifecycleOwner(), (data) -> adapter.setData(data));
        viewModel.getHasNoItems().observe(getViewLifecycleOwner(), (value) -> {
            binding.noItems.setVisibility(value ? View.VISIBLE : View.GONE);
        });

        // Each non-null album id emitted by the shared model starts a fresh load; a null id is
        // ignored.
        parentViewModel.getAlbumId().observe(getViewLifecycleOwner(), (id) -> {
            if (id != null) {
                viewModel.loadData();
            }
        });

        parentViewModel.getListItemType().observe(getViewLifecycleOwner(), this::setListItemType);
        // Any upload-complete event refreshes the list, whatever its success value.
        parentViewModel.getUploadCompleteEvent().observe(getViewLifecycleOwner(), (success) -> {
            viewModel.refreshData();
        });
    }

    private void clearItemDecorations() {
        // Removing index 0 until the count reaches zero clears every decoration, since each
        // removal shifts the rest down.
        while (binding.list.getItemDecorationCount() > 0) {
            binding.list.removeItemDecorationAt(0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public static AlbumSubAlbumsFragment newInstance(String albumId) {
        // Sub-albums are not checkable unless the two-argument form is used.
        return newInstance(albumId, false);
    }

    // === Public Methods ===
    public static AlbumSubAlbumsFragment newInstance(String albumId, boolean selectable) {
        AlbumSubAlbumsFragment fragment = new AlbumSubAlbumsFragment();
        Bundle arguments = new Bundle();
        // Stored under "albumId", the same key EditAlbumBottomSheet uses for its own argument.
        arguments.putString("albumId", albumId);
        arguments.putBoolean(ARG_SELECTABLE, selectable);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onAlbumSelected(String rootId, String path) {
        // If there is no parent fragment or it does not implement the interface, the event is
        // dropped.
        if (getParentFragment() instanceof AlbumSelectedListener) {
            ((AlbumSelectedListener) getParentFragment()).onAlbumSelected(rootId, path);
        }
    }

    @Override
    public void onItemSelected(SubAlbumInfo item, boolean checked) {
        if (getParentFragment() instanceof AlbumSelectionChangedListener) {
            ((AlbumSelectionChangedListener) getParentFragment()).onAlbumSelectionChanged(item, checked);
        }
    }

    @Override
    public void onItemDetailsClicked(String subAlbumId) {
        EditAlbumBottomSheet sheet = EditAlbumBottomSheet.newInstance(subAlbumId);
        sheet.show(getChildFragmentManager(), null);
        // After a successful delete the sheet calls onRefreshRequested, which reloads this list.
        sheet.setRefreshListener(this);
    }

    @Override
    public void onRefreshRequested() {
        // Uses loadData, so progress shows through the base loading state rather than the
        // pull-to-refresh spinner.
        viewModel.loadData();
    }

    // === Private Helpers ===
    private void setListItemType(ListItemType itemType) {
        // Cleared first so that switching between sizes replaces the divider instead of stacking
        // another one.
        clearItemDecorations();

        ListDividerItemDecoration divider = new ListDividerItemDecoration(requireContext());
        // SMALL gets a 72dp divider inset and LARGE gets 16dp; any other type keeps the divider's
        // default.
        switch (itemType) {
            case SMALL:
                divider.setLeftOffsetDp(72);
                break;
            case LARGE:
                divider.setLeftOffsetDp(16);
                break;
        }
        binding.list.addItemDecoration(divider);
        // Passes the new item type to the adapter, which picks the matching row layout for it.
        adapter.setViewType(itemType);
    }
}
