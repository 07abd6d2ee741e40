/*
 * Lists the albums under the root album as move destinations and moves the albums named in the
 * navigation arguments into the one the user confirms. onViewCreated hands the source ids to the
 * view model and waits for a success event before going back. onResume asks the view model to load
 * the destination list and rebuilds the adapter when it arrives. Picking a row calls onSelected,
 * which asks for confirmation before the view model performs the move.
 */
package com.bellazo.android.ui.movealbum;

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
import com.bellazo.android.databinding.FragmentMoveAlbumBinding;
import com.bellazo.android.model.SubAlbumInfo;
import com.bellazo.android.ui.album.SubAlbumInfoListAdapter;
import com.bellazo.android.ui.widgets.ListDividerItemDecoration;

public class MoveAlbumFragment extends BaseFragment implements SubAlbumInfoListAdapter.SelectionListener {
  private static final String LOGTAG = ConfigManager.buildTag(MoveAlbumFragment.class);

  private MoveAlbumViewModel viewModel;

  private FragmentMoveAlbumBinding binding;

  private SubAlbumInfoListAdapter subAlbumInfoListAdapter;

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    binding = FragmentMoveAlbumBinding.inflate(inflater, container, false);
    viewModel = new ViewModelProvider(this).get(MoveAlbumViewModel.class);

    // Setting the lifecycle owner lets LiveData expressions in the layout update themselves; the
    // view model is bound so those expressions can reach it.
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
    // Destinations are reloaded on each resume, which comes after onViewCreated has already stored
    // the source ids.
    viewModel.getAllAlbums();
    viewModel.downloadSubAlbumsEvent.observe(getViewLifecycleOwner(), subAlbumCollection -> {
      // Each emitted collection gets a new adapter that replaces the previous one, with this
      // fragment as its selection listener.
      subAlbumInfoListAdapter = new SubAlbumInfoListAdapter(requireContext(), this);
      binding.recyclerview.setAdapter(subAlbumInfoListAdapter);
      subAlbumInfoListAdapter.setItems(subAlbumCollection.getAlbums());
    });
  }

  @Override
  public void onSelected(SubAlbumInfo album) {
    final String id = album.getId();
    // The message names the chosen album's title. Only the positive button triggers the move; the
    // negative button has no listener and just closes the dialog.
    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(requireContext());
    dialogBuilder.setTitle(R.string.move_album_dialog_title);
    final String message = getString(R.string.move_album_dialog_message, album.getTitle());
    dialogBuilder.setMessage(message);
    dialogBuilder
            .setPositiveButton(R.string.move_images_dialog_yes, (dialog, which) -> {
              viewModel.moveAlbum(id);
            })
            .setNegativeButton(R.string.move_images_dialog_no, null)
            .create()
            .show();

  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // fetch the selected album IDs from the navigation args
    final MoveAlbumFragmentArgs args = MoveAlbumFragmentArgs.fromBundle(requireArguments());
    String[] albumIds = args.getAlbumIds();

    // With a single id the toolbar keeps its existing title; more than one id switches it to the
    // plural title.
    if (albumIds.length > 1) {
      binding.toolbar.setTitle(R.string.move_album_toolbar_plural);
    }
    viewModel.setSrcAlbumIds(albumIds);
    // Only a true value leaves the screen. The view model posts true only after the repository
    // reports SUCCESS for the move.
    viewModel.moveImagesSuccessEvent.observe(getViewLifecycleOwner(), success -> {
      if (success) {
        getNavController().navigateUp();
      }
    });
  }
}
