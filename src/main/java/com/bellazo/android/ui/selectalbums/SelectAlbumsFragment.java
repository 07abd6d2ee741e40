/*
 * Screen for acting on several sub-albums at once. It hosts a selectable sub-album list as a child
 * fragment and keeps the chosen ids in SelectAlbumsViewModel through onAlbumSelectionChanged. The
 * share, move and delete buttons become view-model calls. The view model answers through events
 * that this fragment observes: share text opens the system chooser, an id array navigates to the
 * move screen, and a finished delete leaves the screen. Arguments are read in onViewCreated and
 * passed to AlbumViewModel before the child list is added.
 */
package com.bellazo.android.ui.selectalbums;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavDirections;

import com.bellazo.android.R;
import com.bellazo.android.app.BaseFragment;
import com.bellazo.android.databinding.FragmentSelectAlbumsBinding;
import com.bellazo.android.model.SubAlbumInfo;
import com.bellazo.android.ui.album.AlbumViewModel;
import com.bellazo.android.ui.album.ListItemType;
import com.bellazo.android.ui.album.subalbumlist.AlbumSubAlbumsFragment;

public class SelectAlbumsFragment extends BaseFragment implements AlbumSelectionChangedListener {
    public static final int DEFAULT_VALUE = 0;

    private FragmentSelectAlbumsBinding binding;
    private SelectAlbumsViewModel viewModel;
    private AlbumViewModel albumViewModel;
    private String albumId;

    public SelectAlbumsFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentSelectAlbumsBinding.inflate(inflater, container, false);
        // Both view models are scoped to this fragment, so the selection survives configuration
        // changes but is dropped when the fragment is finally removed.
        viewModel = new ViewModelProvider(this).get(SelectAlbumsViewModel.class);
        albumViewModel = new ViewModelProvider(this).get(AlbumViewModel.class);
        binding.setViewModel(viewModel);
        // The lifecycle owner lets the layout's data-binding expressions on viewModel update as
        // its LiveData changes.
        binding.setLifecycleOwner(this);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding.toolbar.setNavigationOnClickListener(navView -> requireActivity().onBackPressed());

        // fromBundle throws IllegalArgumentException when albumId or listItemType is missing or
        // null, so a navigation call without them fails here.
        albumId = SelectAlbumsFragmentArgs.fromBundle(requireArguments()).getAlbumId();
        ListItemType listItemType = SelectAlbumsFragmentArgs.fromBundle(requireArguments()).getListItemType();
        albumViewModel.setAlbumId(albumId);
        albumViewModel.setListItemType(listItemType);

        // After a configuration change the child fragment manager restores the existing list
        // itself; replacing it again would discard that instance and its state.
        if(savedInstanceState == null) {
            // Put the selectable sub-album list into the content container
            final FragmentManager fragmentManager = getChildFragmentManager();
            final FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(binding.content.getId(), AlbumSubAlbumsFragment.newInstance(albumId, true));
            transaction.commit();
        }

        // Observing with the view lifecycle owner removes these observers when the view is
        // destroyed, so a recreated view does not register them twice.
        viewModel.getErrorEvent().observe(getViewLifecycleOwner(), this::showError);
        viewModel.getShareEvent().observe(getViewLifecycleOwner(), this::navigateToShare);
        viewModel.getMoveEvent().observe(getViewLifecycleOwner(), this::navigateToMove);
        // A successful delete simply pops back, the same as the toolbar's navigation button.
        viewModel.getDeleteSuccessEvent().observe(getViewLifecycleOwner(), ignore -> requireActivity().onBackPressed());

        binding.controls.share.setOnClickListener(v -> viewModel.onShareClicked());
        binding.controls.move.setOnClickListener(v -> viewModel.onMoveClicked());
        binding.controls.delete.setOnClickListener(v -> showDeleteDialog());
    }

    @Override
    public void onAlbumSelectionChanged(SubAlbumInfo album, boolean added) {
        viewModel.updateSelectedItem(album, added);
    }

    private void navigateToMove(String[] albumIds) {
        NavDirections action = SelectAlbumsFragmentDirections.actionSelectAlbumsFragmentToMoveAlbumFragment(albumIds);
        getNavController().navigate(action);
    }

    /**
     * The text is the newline-separated link list built by the view model; a null chooser title
     * leaves the system default.
     */
    private void navigateToShare(String albumIds) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, albumIds);
        intent.setType("text/plain");

        startActivity(Intent.createChooser(intent, null));
    }

    /**
     * Only the positive button calls delete; the negative button has no listener and just
     * dismisses the dialog.
     */
    private void showDeleteDialog() {
        // b: dialog title, a: dialog message
        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.delete_album_dialog_title_plural)
                .setMessage(R.string.delete_album_dialog_message_plural)
                .setPositiveButton(R.string.delete_album_dialog_yes, (dialog, which) -> viewModel.delete())
                .setNegativeButton(R.string.delete_album_dialog_no, null)
                .create().show();
    }
}
