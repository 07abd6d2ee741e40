/*
 * Shows the user's albums as a list so that a set of images can be moved from one album into a
 * chosen one. The source album id and image ids come from the navigation arguments in
 * onViewCreated and are passed to MovePhotosViewModel. onResume asks the view model for the root
 * album's sub-albums and rebuilds the list each time that collection is published. Tapping an
 * album opens a confirmation dialog whose positive button starts the move, and the success event
 * pops this screen off the back stack.
 */
package com.bellazo.android.ui.movephotos;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;

import com.bellazo.android.R;
import com.bellazo.android.app.BaseFragment;
import com.bellazo.android.app.ConfigManager;
import com.bellazo.android.databinding.FragmentMovePhotosBinding;
import com.bellazo.android.model.SubAlbumInfo;
import com.bellazo.android.ui.album.SubAlbumInfoListAdapter;
import com.bellazo.android.ui.main.NavigationHelper;
import com.bellazo.android.ui.widgets.ListDividerItemDecoration;

public class MovePhotosFragment extends BaseFragment implements SubAlbumInfoListAdapter.SelectionListener {
    private static final String LOGTAG = ConfigManager.buildTag(MovePhotosFragment.class);

    private MovePhotosViewModel viewModel;
    private FragmentMovePhotosBinding binding;
    /**
     * Replaced by a fresh adapter each time downloadSubAlbumsEvent fires, so it only ever holds
     * the latest list.
     */
    private SubAlbumInfoListAdapter subAlbumInfoListAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentMovePhotosBinding.inflate(inflater, container, false);

        viewModel = new ViewModelProvider(this).get(MovePhotosViewModel.class);

        // The layout's LiveData expressions only update once the binding has a lifecycle owner.
        binding.setLifecycleOwner(this);
        binding.setViewModel(viewModel);

        binding.toolbar.setNavigationOnClickListener(v -> getNavController().navigateUp());

        binding.recyclerview.addItemDecoration(new ListDividerItemDecoration(requireContext()));

        return binding.getRoot();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The request is repeated on every resume, and each call adds another observer on the
        // repository's collection.
        viewModel.getAllAlbums();

        // onResume can run many times for one view. Removing earlier observers first leaves a
        // single observer, so the list is not rebuilt several times for one event.
        viewModel.downloadSubAlbumsEvent.removeObservers(getViewLifecycleOwner());
        viewModel.downloadSubAlbumsEvent.observe(getViewLifecycleOwner(), collection -> {
            subAlbumInfoListAdapter = new SubAlbumInfoListAdapter(requireContext(), this);
            binding.recyclerview.setAdapter(subAlbumInfoListAdapter);
            subAlbumInfoListAdapter.setItems(collection.getAlbums());
        });
    }

    @Override
    public void onSelected(SubAlbumInfo subAlbumInfo) {
        String albumId = subAlbumInfo.getId();

        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setTitle(R.string.move_images_dialog_title);

        // The format arguments are the number of images passed in (0 if ids were never set) and
        // the target album's title.
        String message = getString(R.string.move_images_dialog_message, viewModel.getImageCount(), subAlbumInfo.getTitle());
        builder.setMessage(message);

        // Add action buttons
        builder.setPositiveButton(R.string.move_images_dialog_yes,
                        (dialog, id) -> viewModel.moveImages(albumId))
                .setNegativeButton(R.string.move_images_dialog_no, null);

        // Create the AlertDialog object and show it
        builder.create().show();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // setSrcAlbumId and setImageIds have to run before the user can confirm, because
        // moveImages reads both fields.
        String albumId = NavigationHelper.getRequiredAlbumId(getArguments());
        String[] imageIds = NavigationHelper.getRequiredImageIds(getArguments());

        viewModel.setSrcAlbumId(albumId);
        viewModel.setImageIds(imageIds);

        // The posted value is ignored, and any emission returns to the previous screen.
        viewModel.moveImagesSuccessEvent.observe(getViewLifecycleOwner(), success -> getNavController().navigateUp());
    }
}
