/*
 * Hosts the photo selection screen: it reads the album id and list type from its navigation
 * arguments, embeds an AlbumImagesFragment for the album's images, and wires the share, move and
 * delete buttons to the activity-scoped SelectPhotosViewModel. Button presses go to the view
 * model, which answers through one-shot events that this fragment observes to open a share
 * chooser, open the move screen, navigate up after a delete, or show an error. Because the view
 * model outlives the fragment, its selection is cleared each time the view is created.
 */
package com.bellazo.android.ui.selectphotos;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;

import com.bellazo.android.R;
import com.bellazo.android.app.BaseFragment;
import com.bellazo.android.databinding.FragmentSelectPhotosBinding;
import com.bellazo.android.ui.album.AlbumViewModel;
import com.bellazo.android.ui.album.ListItemType;
import com.bellazo.android.ui.album.imagelist.AlbumImagesFragment;

/**
 * Lets the user select images of an album and share, move or delete them.
 * The selected image ids are kept in the activity-scoped SelectPhotosViewModel.
 */
public class SelectPhotosFragment extends BaseFragment {

    /**
     * Threshold for the delete dialog: only a selection count above it gets a confirm button.
     */
    public static final int NO_VALUE = 0;
    private FragmentSelectPhotosBinding binding;
    private SelectPhotosViewModel viewModel;
    private AlbumViewModel albumViewModel;
    private String albumId;

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        binding = FragmentSelectPhotosBinding.inflate(inflater, container, false);
        // Scoped to the activity, so the same instance and its selection are shared with other
        // fragments of that activity; AlbumViewModel below is scoped to this fragment only.
        viewModel = new ViewModelProvider(requireActivity()).get(SelectPhotosViewModel.class);
        albumViewModel = new ViewModelProvider(this).get(AlbumViewModel.class);
        binding.setViewModel(viewModel);
        // Lets LiveData bound in the layout update the views while this fragment is alive.
        binding.setLifecycleOwner(this);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.toolbar.setNavigationOnClickListener(v -> getNavController().navigateUp());
        // The activity-scoped selection would otherwise still hold ids picked on an earlier visit
        // to this screen.
        viewModel.clearAllSelected();
        albumId = SelectPhotosFragmentArgs.fromBundle(requireArguments()).getAlbumId();
        ListItemType listItemType = SelectPhotosFragmentArgs.fromBundle(requireArguments()).getListItemType();
        albumViewModel.setAlbumId(albumId);
        albumViewModel.setListItemType(listItemType);

        // After recreation the child fragment manager restores the embedded fragment itself, so
        // adding it again would stack a second copy.
        if (savedInstanceState == null) {
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(binding.content.getId(), AlbumImagesFragment.newInstance(albumId, true));
            ft.commit();
        }

        viewModel.getErrorEvent().observe(getViewLifecycleOwner(), error -> {
            showError(error);
        });
        viewModel.getShareEvent().observe(getViewLifecycleOwner(), this::navigateToShare);
        viewModel.getMoveEvent().observe(getViewLifecycleOwner(), this::navigateToMove);
        // A successful delete leaves this screen and returns to the previous destination.
        viewModel.getDeleteSuccessEvent().observe(getViewLifecycleOwner(), v -> {
            getNavController().navigateUp();
        });

        binding.controls.share.setOnClickListener(v -> viewModel.onShareClicked());
        binding.controls.move.setOnClickListener(v -> viewModel.onMoveClicked());
        binding.controls.delete.setOnClickListener(v -> showDeleteDialog());
    }

    /**
     * With, say, 3 ids selected, the dialog shows a count of 3 and a confirm button that deletes
     * them from albumId; with none, it only says that nothing is selected and offers a dismiss
     * button.
     */
    private void showDeleteDialog() {
        Integer itemsToDelete = viewModel.getSelectedPhotos().size();

        if (itemsToDelete != null && itemsToDelete > NO_VALUE) {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
            builder.setTitle(R.string.delete_images_dialog_title);
            builder.setMessage(getString(R.string.delete_images_dialog_message, itemsToDelete));
            builder.setPositiveButton(R.string.delete_images_dialog_yes, (dialogInterface, i) -> {
                viewModel.delete(albumId);
            }).setNegativeButton(R.string.delete_images_dialog_no, null).create().show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
            builder.setTitle(R.string.delete_images_dialog_title);
            builder.setMessage(getString(R.string.delete_images_dialog_no_images));
            builder.setNegativeButton(R.string.delete_images_dialog_no, null).create().show();
        }
    }

    /**
     * Shares the newline-joined link text from the view model as plain text through the system
     * chooser; a null title leaves the chooser's default heading.
     */
    private void navigateToShare(String content) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, content);
        sendIntent.setType("text/plain");

        Intent shareIntent = Intent.createChooser(sendIntent, null);
        startActivity(shareIntent);
    }

    /**
     * Passes the current album and the selected ids, in selection order, to the move screen.
     */
    private void navigateToMove(String[] ids) {
        NavController navController = getNavController();
        navController.navigate(SelectPhotosFragmentDirections.actionSelectPhotosFragmentToMovePhotosFragment(albumId, ids));
    }
}
