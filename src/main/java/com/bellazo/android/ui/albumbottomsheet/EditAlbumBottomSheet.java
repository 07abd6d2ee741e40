/*
 * Bottom sheet of actions for one album: a thumbnail, share and copy-link controls, and buttons to
 * edit, create a sub-album, move, delete or add photos. The album id from the arguments goes to
 * EditAlbumSheetViewModel, which loads details and the thumbnail, and to ShareAlbumViewModel,
 * which builds the links. The edit, create, move and add actions navigate through the library
 * graph and then close the sheet. Delete asks for confirmation first, then waits for the view
 * model's success event before telling the RefreshListener and closing.
 */
package com.bellazo.android.ui.albumbottomsheet;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.bellazo.android.R;
import com.bellazo.android.databinding.BottomSheetEditAlbumBinding;
import com.bellazo.android.ui.album.ShareAlbumViewModel;
import com.bellazo.android.ui.library.LibraryFragmentDirections;
import com.bellazo.android.ui.main.NavigationHelper;
import com.bellazo.android.ui.widgets.CopyLinksView;
import com.bellazo.android.util.ClipboardUtil;
import com.bellazo.android.util.FeatureUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

public class EditAlbumBottomSheet extends BottomSheetDialogFragment {
    public static final int DEFAULT_VALUE = 0;

    private EditAlbumSheetViewModel viewModel;

    /**
     * Set by the caller through setRefreshListener; it may be null, so it is checked before use.
     */
    private RefreshListener listener;
    private BottomSheetEditAlbumBinding binding;
    private ShareAlbumViewModel shareViewModel;
    private String albumId;

    public EditAlbumBottomSheet() {
        // Required empty public constructor
    }

    public static EditAlbumBottomSheet newInstance(String albumId) {
        EditAlbumBottomSheet sheet = new EditAlbumBottomSheet();
        Bundle arguments = new Bundle();
        arguments.putString("albumId", albumId);
        sheet.setArguments(arguments);
        return sheet;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = BottomSheetEditAlbumBinding.inflate(inflater, container, false);
        viewModel = new ViewModelProvider(this).get(EditAlbumSheetViewModel.class);
        // Scoped to the sheet itself, so link state lives only as long as this sheet.
        shareViewModel = new ViewModelProvider(this).get(ShareAlbumViewModel.class);

        binding.setViewModel(viewModel);
        binding.setLifecycleOwner(this);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept in a field because delete, share and every navigation action use it.
        albumId = NavigationHelper.getRequiredAlbumId(getArguments());
        viewModel.setAlbumId(albumId);
        // The links are requested here and arrive later through the getDirectLink and getHtmlLink
        // observers below.
        shareViewModel.createShareLinks(albumId);
        binding.editAlbumButton.setOnClickListener((v) -> navigateToEditAlbum());
        binding.createSubAlbumButton.setOnClickListener((v) -> navigateToCreateSubAlbum());
        binding.deleteAlbumButton.setOnClickListener((v) -> doDeleteAlbum());
        binding.moveAlbumButton.setOnClickListener((v) -> navigateToMoveAlbum());
        binding.copyLinks.setMode(CopyLinksView.Mode.ALBUM);
        binding.copyLinks.setOnLinkClickedListener((link) -> {
            copyLinkToClipboard(link);
        });

        viewModel
                .getThumbnailUri()
                .observe(
                        getViewLifecycleOwner(),
                        (uri) -> {
                            Glide.with(requireContext())
                                    .load(uri)
                                    .centerCrop()
                                    .transition(DrawableTransitionOptions.withCrossFade())
                                    .into(binding.thumbnail);
                        });

        // The share button's click listener is replaced on every direct-link emission, so until
        // the first link arrives no share listener is set here.
        shareViewModel
                .getDirectLink()
                .observe(getViewLifecycleOwner(),
                        (link) -> binding.shareAlbumButton.setOnClickListener((v) -> onShareAlbumClicked(link)));

        // A second observer on the same LiveData feeds the copy-links view.
        shareViewModel
                .getDirectLink()
                .observe(getViewLifecycleOwner(), (link) -> binding.copyLinks.setDirectLink(link));

        shareViewModel
                .getHtmlLink()
                .observe(getViewLifecycleOwner(), (link) -> binding.copyLinks.setHtmlLink(link));

        // Uses a different add menu when the device reports no camera.
        int addMenuResId = FeatureUtil.deviceHasCamera() ? R.menu.menu_add : R.menu.menu_add_no_camera;
        PopupMenu menu = new PopupMenu(requireContext(), binding.addButton);
        menu.getMenuInflater().inflate(addMenuResId, menu.getMenu());
        menu.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.addFromCamera:
                    onAddFromCamera();
                    return true;
                case R.id.addFromGallery:
                    onAddFromGallery();
                    return true;
                default:
                    // Unhandled items return false so the menu does not consume them.
                    return false;
            }
        });

        binding.addButton.setOnClickListener(new AddButtonClickListener(menu));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only runs when the view exists. The parent is the sheet's container, and the cast
        // assumes it sits in a CoordinatorLayout, otherwise a ClassCastException is thrown.
        if (getView() != null) {
            // Give the sheet's container a horizontal margin of 16dp
            View sheet = (View) getView().getParent();
            ViewGroup.MarginLayoutParams params = (CoordinatorLayout.LayoutParams) sheet.getLayoutParams();
            // Converts 16 dp to pixels and truncates; at density 1.5 this gives 24 px, and at 2.0
            // it gives 32 px.
            int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
            params.setMargins(margin, 0, margin, 0);
            sheet.setLayoutParams(params);
        }
    }

    private void doDeleteAlbum() {
        // The repository decides; an undeletable album gets a dialog whose only button closes it.
        if (!viewModel.isDeletable()) {
            AlertDialog.Builder unableToDeleteDialog = new AlertDialog.Builder(requireContext());
            unableToDeleteDialog.setTitle(R.string.undeletable_album_dialog_title);
            unableToDeleteDialog.setMessage(R.string.undeletable_album_dialog_message);
            unableToDeleteDialog
                    .setNegativeButton(R.string.undeletable_album_dialog_no, null)
                    .create().show();
        } else {
            AlertDialog.Builder confirmationDialog = new AlertDialog.Builder(requireContext());
            confirmationDialog.setTitle(R.string.delete_album_dialog_title);
            confirmationDialog.setMessage(R.string.delete_album_dialog_message);
            confirmationDialog
                    .setPositiveButton(R.string.delete_album_dialog_yes, (dialogInterface, i) -> {
                        // The success observer of an earlier confirmation is replaced. Only a
                        // true result refreshes the caller and closes the sheet; false or null
                        // leaves it open.
                        viewModel.deleteAlbum(albumId);
                        viewModel.deleteAlbumSuccessEvent.removeObservers(getViewLifecycleOwner());
                        viewModel.deleteAlbumSuccessEvent.observe(getViewLifecycleOwner(),
                                (isDeleteSuccessful) -> {
                                    if (isDeleteSuccessful != null && isDeleteSuccessful) {
                                        if (listener != null) {
                                            listener.onRefreshRequested();
                                        }
                                        super.dismiss();
                                    }
                                });
                    })
                    .setNegativeButton(R.string.delete_album_dialog_no, null)
                    .create().show();
        }
    }

    private void navigateToEditAlbum() {
        NavHostFragment
                .findNavController(this)
                .navigate(LibraryFragmentDirections.actionLibraryFragmentToAlbumInfoFragment(albumId));
        // The sheet is closed after navigating, so it does not stay over the new screen.
        dismiss();
    }

    private void navigateToCreateSubAlbum() {
        NavHostFragment
                .findNavController(this)
                .navigate(LibraryFragmentDirections.actionLibraryFragmentToCreateAlbumFragment(albumId));
        dismiss();
    }

    private void navigateToMoveAlbum() {
        // The move action takes an array of ids, so the single album is wrapped in one.
        String[] albumIds = {albumId};
        NavHostFragment
                .findNavController(this)
                .navigate(LibraryFragmentDirections.actionLibraryFragmentToMoveAlbumFragment(albumIds));
        dismiss();
    }

    private void onShareAlbumClicked(String albumUrl) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, albumUrl);
        sendIntent.setType("text/plain");

        // Null gives the chooser no custom title.
        Intent shareIntent = Intent.createChooser(sendIntent, null);
        startActivity(shareIntent);
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        listener = refreshListener;
    }

    /**
     * Callback for the sheet's opener, invoked only after a successful delete.
     */
    public interface RefreshListener {
        public void onRefreshRequested();
    }

    private void onAddFromCamera() {
        NavHostFragment.findNavController(EditAlbumBottomSheet.this).
                navigate(LibraryFragmentDirections.actionGlobalAddFromCameraFragment(albumId));
        dismiss();
    }

    private void onAddFromGallery() {
        NavHostFragment.findNavController(this).
                navigate(LibraryFragmentDirections.actionGlobalAddFromGalleryFragment(albumId));
        dismiss();
    }

    private void copyLinkToClipboard(String link) {
        ClipboardUtil.copyPlainTextToClipboard(requireContext(), link);
        // The copy always happens; the toast is shown only while the view still exists.
        if(getView() != null) {
            Toast.makeText(requireContext(), R.string.link_copied, Toast.LENGTH_LONG).show();
        }
    }
}
