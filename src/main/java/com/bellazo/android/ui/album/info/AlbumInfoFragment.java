/*
 * Shows one album's details and lets the user rename it, change its description and privacy, pick
 * a parent album, move, delete or share it. onCreateView gets the view models and binds the
 * layout. onViewCreated wires the click handlers and reads the album id from the arguments, which
 * starts the detail load in AlbumInfoViewModel and link creation in ShareAlbumViewModel; it then
 * observes their results to fill the screen. The edit button swaps between two handlers: the first
 * enters edit mode, and the second ("Done") sends the edited title, description and privacy mode
 * for update. Update and delete results are also passed to the library screen's view model.
 */
package com.bellazo.android.ui.album.info;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.android.material.snackbar.Snackbar;
import com.bellazo.android.R;
import com.bellazo.android.app.BaseFragment;
import com.bellazo.android.app.ConfigManager;
import com.bellazo.android.databinding.FragmentAlbumInfoBinding;
import com.bellazo.android.model.AlbumDetailsInfo;
import com.bellazo.android.model.NewAlbumInfo;
import com.bellazo.android.type.AlbumPrivacyMode;
import com.bellazo.android.ui.album.ShareAlbumViewModel;
import com.bellazo.android.ui.library.LibraryViewModel;
import com.bellazo.android.ui.main.NavigationHelper;
import com.bellazo.android.ui.widgets.CopyLinksView;
import com.bellazo.android.util.ClipboardUtil;
import com.bellazo.android.util.SimpleTextWatcher;

import java.util.SortedMap;
import java.util.TreeMap;

public class AlbumInfoFragment extends BaseFragment {

    public static final int DEFAULT_VALUE = 0;
    private static final String LOGTAG = ConfigManager.buildTag(AlbumInfoFragment.class);

    /**
     * Set in onCreateView and read by every handler, so it is only valid while the fragment has a
     * view.
     */
    private FragmentAlbumInfoBinding binding;
    /**
     * Taken from the navigation arguments in onViewCreated; the delete, move and observer code all
     * read it after that point.
     */
    private String albumId;
    private AlbumInfoViewModel viewModel;
    private ShareAlbumViewModel shareViewModel;
    private LibraryViewModel parentViewModel;

    /**
     * Receives whichever link the CopyLinksView reports as clicked; the snackbar is skipped when
     * the fragment no longer has a view.
     */
    private void copyLinkToClipboard(String link) {
        ClipboardUtil.copyPlainTextToClipboard(requireContext(), link);
        if (getView() != null) {
            Snackbar.make(getView(), R.string.link_copied,
                    Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * The function executed when editButton is clicked with "Done" label
     */
    private void doneButtonOnClick() {
        // Leaving edit mode relabels the button to "Edit" through the isEditEnabled observer, and
        // the listener is put back so the next click enters edit mode again.
        viewModel.setEditEnabled(false);
        binding.editButton.setOnClickListener(v -> editButtonOnClick());
        // Copies the field text again, although the text watchers already keep the name and
        // description in step as the user types.
        viewModel.setName(binding.nameEditField.getText().toString());
        viewModel.setDescription(binding.descriptionEditField.getText().toString());
        // The album id comes from the last delivered details. If details never loaded, nothing is
        // saved but edit mode still ends.
        AlbumDetailsInfo albumDetailsInfo = viewModel.albumDetailsInfoSuccessEvent.getValue();
        if (albumDetailsInfo != null) {
            NewAlbumInfo newAlbumInfo = new NewAlbumInfo();
            newAlbumInfo.setId(albumDetailsInfo.getId());
            newAlbumInfo.setTitle(viewModel.getName());
            newAlbumInfo.setDescription(viewModel.getDescription());
            // AlbumPrivacyMode.valueOf throws if the stored string is null or is not the exact
            // name of a constant, so privacyMode must hold a value in that form here.
            newAlbumInfo.setPrivacyMode(AlbumPrivacyMode.valueOf(viewModel.getPrivacyMode()));
            viewModel.updateAlbumDetails(newAlbumInfo);
        } else {
            Log.e(LOGTAG, "albumDetailsInfo == null");
        }
    }

    private void editButtonOnClick() {
        // The listener is swapped first, so the very next click runs doneButtonOnClick; unlike the
        // first listener set in onViewCreated, this one does not hide the keyboard.
        binding.editButton.setOnClickListener(v -> doneButtonOnClick());
        viewModel.setEditEnabled(true);
    }

    /**
     * The function of delete-dialog showing while delete-button is clicked
     */
    private void navigateToDelete() {
        viewModel.isDeletable();
        // The repository check on this album decides the dialog. An undeletable album only gets a
        // dialog with a dismiss button, and no delete is offered.
        boolean isAllUndeletable = !viewModel.isDeletable();
        if (isAllUndeletable) {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
            builder.setTitle(R.string.undeletable_album_dialog_title);
            builder.setMessage(R.string.undeletable_album_dialog_message);
            builder.setNegativeButton(
                    R.string.undeletable_album_dialog_no,
                    null
            ).create(
            ).show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
            builder.setTitle(R.string.delete_album_dialog_title);
            builder.setMessage(R.string.delete_album_dialog_message);
            builder.setPositiveButton(
                    R.string.delete_album_dialog_yes,
                    (dialog, which) -> viewModel.deleteAlbum(albumId)
            ).setNegativeButton(
                    R.string.delete_album_dialog_no,
                    null
            ).create(
            ).show();
        }
    }

    /**
     * the function for the action of navigating to move-album-fragment
     */
    private void navigateToMove() {
        // The move action takes an array of ids, so this single album is wrapped in a one-element
        // array.
        String[] albumIds = {albumId};
        getNavController().navigate(AlbumInfoFragmentDirections
                .actionAlbumInfoFragmentToMoveAlbumFragment(albumIds));
    }

    /**
     * the function for the action of navigating to choose-app page while clicking the share-button
     *
     * @param link The link which you want to share
     */
    private void navigateToShare(final String link) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, link);
        sendIntent.setType("text/plain");
        // A null chooser title leaves the system chooser with its default heading; the plain-text
        // link goes to whichever app the user picks.
        Intent shareIntent = Intent.createChooser(sendIntent, null);
        startActivity(shareIntent);
    }

    /**
     * The function executed when privacy-field is clicked
     */
    private void privacyOnClick() {
        // The popup is anchored to privacyField although it is opened by a click on
        // privacyEditField.
        PopupMenu privacyPopup = new PopupMenu(requireContext(), binding.privacyField);
        privacyPopup.getMenuInflater().inflate(R.menu.menu_privacy_popup, privacyPopup.getMenu());
        // Each known item stores its raw mode string and returns true. Any other item returns
        // false, so the popup does not treat it as handled.
        privacyPopup.setOnMenuItemClickListener(item -> {
            boolean result = false;
            switch (item.getItemId()) {
                case R.id.item_public:
                    viewModel.setPrivacyMode(AlbumPrivacyMode.PUBLIC.rawValue());
                    result = true;
                    break;
                case R.id.item_private:
                    viewModel.setPrivacyMode(AlbumPrivacyMode.PRIVATE.rawValue());
                    result = true;
                    break;
                default:
                    break;
            }
            return result;
        });
        privacyPopup.show();
    }

    /**
     * The function executed when sub-album-field is clicked
     */
    private void subAlbumOnClick() {
        // The map is sorted by album name and shared: the albums observer fills it, and
        // ParentAlbumMenuListener reads it when an item is chosen.
        final TreeMap<String, String> albumIds = new TreeMap<>();
        PopupMenu subAlbumPopup = new PopupMenu(requireContext(), binding.subAlbumField);
        subAlbumPopup.setOnMenuItemClickListener(new ParentAlbumMenuListener(this, albumIds));
        // Starts the album list load; the result arrives on allAlbumsSuccessEvent.
        viewModel.getAllAlbums();
        // Observers from earlier clicks are removed first, so repeated clicks do not stack several
        // observers, each holding its own popup and map.
        viewModel.allAlbumsSuccessEvent.removeObservers(getViewLifecycleOwner());
        viewModel.allAlbumsSuccessEvent.observe(
                getViewLifecycleOwner(),
                new AlbumsPopupObserver(subAlbumPopup, albumIds));
    }

    /**
     * Called to have the fragment instantiate its user interface view.
     */
    @Override
    public View onCreateView(
        @NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState
    ) {
        // attachToParent is false because the fragment manager adds the returned root view to the
        // container itself.
        binding = FragmentAlbumInfoBinding.inflate(inflater, container, false);
        // The two screen view models are scoped to this fragment. LibraryViewModel is the library
        // screen's (its back stack entry's), so the library screen can see the rename.
        viewModel = new ViewModelProvider(this).get(AlbumInfoViewModel.class);
        shareViewModel = new ViewModelProvider(this).get(ShareAlbumViewModel.class);
        // getBackStackEntry throws if libraryFragment is not on the back stack, so this screen
        // must be reached through the library screen.
        parentViewModel = new ViewModelProvider(getNavController().getBackStackEntry(R.id.libraryFragment)).get(LibraryViewModel.class);

        // Without a lifecycle owner, LiveData used in the layout's binding expressions would not
        // refresh the views.
        binding.setLifecycleOwner(this);
        binding.setViewModel(viewModel);

        return binding.getRoot();
    }

    /**
     * Bind the clickListener to buttons etc in the componentView after the function
     * onCreateView().
     */
    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding.toolbar.setNavigationOnClickListener(
                new NavigationClickListener(this));

        binding.deleteAlbumButton.setOnClickListener(clickView -> navigateToDelete());

        binding.moveAlbumButton.setOnClickListener(clickView -> navigateToMove());

        binding.editButton.setOnClickListener(clickView -> {
            hideKeyboard();
            editButtonOnClick();
        });

        // Each keystroke is pushed into the view model, so it always holds the current text, even
        // before Done is pressed.
        binding.nameEditField.addTextChangedListener(new SimpleTextWatcher(
                editable -> viewModel.setName(editable)));

        binding.descriptionEditField.addTextChangedListener(new SimpleTextWatcher(
                editable -> viewModel.setDescription(editable)));

        binding.privacyEditField.setOnClickListener(v -> privacyOnClick());

        // The parent-album popup opens from the edit field, but it is anchored to subAlbumField
        // inside subAlbumOnClick.
        binding.subAlbumEditField.setOnClickListener(v -> subAlbumOnClick());

        binding.copyLinks.setMode(CopyLinksView.Mode.ALBUM);

        binding.copyLinks.setOnLinkClickedListener(this::copyLinkToClipboard);

        albumId = NavigationHelper.getRequiredAlbumId(getArguments());
        // Setting the id also starts the detail load; its result reaches the
        // albumDetailsInfoSuccessEvent observer registered below.
        viewModel.setAlbumId(albumId);
        // The share and copy-link observers below show nothing until this request delivers links.
        shareViewModel.createShareLinks(albumId);

        // view model observer declarations
        viewModel.albumDetailsInfoSuccessEvent.observe(
                getViewLifecycleOwner(),
                albumDetailsInfo -> {
                    viewModel.setName(albumDetailsInfo.getTitle());
                    viewModel.setDescription(albumDetailsInfo.getDescription());
                    // The privacy mode is stored as the enum's toString() text, which
                    // doneButtonOnClick later converts back with valueOf.
                    viewModel.setPrivacyMode(
                            albumDetailsInfo.getPrivacyMode().toString());
                    // The parent name is reset to the placeholder each time details arrive; it
                    // changes only when the user picks from the parent popup.
                    viewModel.setParentAlbumName(AlbumInfoViewModel.DEFAULT_PARENT_ALBUM_NAME);
                });

        viewModel.imageInfoSuccessEvent.observe(
                getViewLifecycleOwner(),
                imageInfo -> Glide.with(requireContext())
                        .load(imageInfo.getUri())
                        .centerCrop()
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(binding.image));

        viewModel.deleteSuccessEvent.observe(
                getViewLifecycleOwner(),
                new DeleteSuccessObserver(this, parentViewModel, albumId));

        viewModel.updateSuccessEvent.observe(
                getViewLifecycleOwner(),
                aBoolean -> parentViewModel.currentAlbumUpdated(albumId,
                        binding.nameEditField.getText().toString()));

        viewModel.isEditEnabled().observe(
                getViewLifecycleOwner(),
                isEditable -> {
                    // The button label follows edit mode: "Done" while editing and "Edit"
                    // otherwise.
                    if (isEditable) {
                        binding.editButton.setText(R.string.album_info_done);
                    } else {
                        binding.editButton.setText(R.string.album_info_edit);
                    }
                });

        viewModel.getErrorEvent().observe(getViewLifecycleOwner(), new ErrorEventObserver(this));

        // The share button gets no listener until a direct link arrives. Each new link replaces
        // the listener, so sharing always uses the latest link.
        shareViewModel.getDirectLink().observe(
                getViewLifecycleOwner(),
                link -> {
                    binding.shareAlbumButton.setOnClickListener(
                            clickView -> navigateToShare(link)
                    );
                }
        );

        // A second observer on the same link source, feeding the copy-links view.
        shareViewModel.getDirectLink().observe(
                getViewLifecycleOwner(),
                directLink -> {
                    binding.copyLinks.setDirectLink(directLink);
                }
        );

        shareViewModel.getHtmlLink().observe(
                getViewLifecycleOwner(),
                htmlLink -> {
                    binding.copyLinks.setHtmlLink(htmlLink);
                }
        );
    }

    /**
     * The function to call when an parent album in popup-menu is selected
     *
     * @param albumIds The map presenting each present album, containing all album names
     *                 as the keys, and their respective ids as the values
     * @param item     Selected Item
     * @return If the item select is handled
     */
    public boolean selectParentAlbum(SortedMap<String, String> albumIds, MenuItem item) {
        // The menu item's title is the album name, which is both shown and used as the key into
        // the name-to-id map.
        String parentAlbumName = item.getTitle().toString();
        viewModel.setParentAlbumName(parentAlbumName);
        String parentAlbumId = albumIds.get(parentAlbumName);

        // When the name has no id in the map, the name is still shown but the stored parent id
        // stays unchanged.
        if (parentAlbumId != null) {
            viewModel.setParentAlbumId(parentAlbumId);
        } else {
            Log.e(LOGTAG, "parentAlbumId == null");
        }
        // Returns true in every case, so the popup always treats the selection as handled.
        return true;
    }
}
