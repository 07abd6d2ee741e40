/*
 * Screen for creating an album: the user enters a name and description, picks a privacy mode from
 * a popup, and may choose a different parent album from a popup of all albums. onViewCreated wires
 * the listeners, takes the required album id from the arguments as the default parent, and asks
 * the view model for that album's name to show in the parent field. The create button pushes the
 * current text into the view model, starts creation and observes the success event, while errors
 * go to an error observer. Observers are bound to the view lifecycle, so they are dropped with the
 * view.
 */
package com.bellazo.android.ui.album.create;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.lifecycle.ViewModelProvider;

import com.bellazo.android.R;
import com.bellazo.android.app.BaseFragment;
import com.bellazo.android.app.ConfigManager;
import com.bellazo.android.databinding.FragmentCreateAlbumBinding;
import com.bellazo.android.ui.main.NavigationHelper;
import com.bellazo.android.util.SimpleTextWatcher;

import java.util.SortedMap;
import java.util.TreeMap;


public class CreateAlbumFragment extends BaseFragment {

    private static final String LOGTAG = ConfigManager.buildTag(CreateAlbumFragment.class);

    public static final int DEFAULT_ID = 0;
    private CreateAlbumViewModel viewModel;
    private FragmentCreateAlbumBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = FragmentCreateAlbumBinding.inflate(inflater, container, false);
        // Scoping to the fragment keeps the view model, and the form values stored in it, across
        // view recreation.
        viewModel = new ViewModelProvider(this)
                .get(CreateAlbumViewModel.class);

        // Needed so LiveData read by the layout's bindings updates the views.
        binding.setLifecycleOwner(this);
        binding.setViewModel(viewModel);

        return binding.getRoot();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.toolbar.setNavigationOnClickListener(new NavigateUpClickListener(this));
        binding.cancelButton.setOnClickListener(new CancelClickListener(this));

        binding.createButton.setOnClickListener(v -> {
            hideKeyboard();
            createNewAlbumButtonOnClick();
        });

        // The watchers keep the view model in step with each edit, so the values survive before
        // the button is pressed.
        binding.nameField.addTextChangedListener(new SimpleTextWatcher(
                name -> viewModel.setName(name)));

        binding.descriptionField.addTextChangedListener(new SimpleTextWatcher(
                description -> viewModel.setDescription(description)));

        binding.privacyField.setOnClickListener(v -> privacyOnClick());
        binding.subAlbumField.setOnClickListener(v -> subAlbumOnClick());

        // the album passed in the arguments is the default parent
        String parentAlbumId = NavigationHelper.getRequiredAlbumId(getArguments());
        // The id is set directly, not after the lookup, so creation has a parent even if the name
        // request has not finished.
        viewModel.setParentAlbumId(parentAlbumId);
        viewModel.getParentAlbumInfo(parentAlbumId);

        viewModel.getErrorEvent().observe(
                getViewLifecycleOwner(), new ErrorEventObserver(this));
        viewModel.getParentAlbumName().observe(
                getViewLifecycleOwner(), albumName -> binding.subAlbumField.setText(albumName));
    }

    private void createNewAlbumButtonOnClick() {
        // The fields are re-read at click time so the view model holds exactly the text shown when
        // the user pressed create.
        viewModel.setName(binding.nameField.getText().toString());
        viewModel.setDescription(binding.descriptionField.getText().toString());
        viewModel.createAlbumSuccessEvent.removeObservers(getViewLifecycleOwner());
        viewModel.createAlbum();
        // The observer from an earlier click is replaced on every click. It is bound to the view
        // lifecycle, so it is removed with the view.
        viewModel.createAlbumSuccessEvent
                .observe(getViewLifecycleOwner(), new CreateSuccessObserver(this));
    }

    private void privacyOnClick() {

        PopupMenu popupMenu = new PopupMenu(requireContext(), binding.privacyField);
        popupMenu.getMenuInflater().inflate(R.menu.menu_privacy_popup, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PrivacyPopupMenuListener(this));
        popupMenu.show();
    }

    public boolean onPrivacyMenuItemClick(MenuItem item) {
        // The menu item's title text becomes the privacy mode; the view model maps this string to
        // an AlbumPrivacyMode only when it updates the new album.
        String albumPrivacyMode = item.getTitle().toString();
        viewModel.setPrivacyMode(albumPrivacyMode);
        // Returning true tells PopupMenu the click was handled.
        return true;
    }

    private void subAlbumOnClick() {

        // setup the popup menu listener
        final SortedMap<String, String> subAlbumMap = new TreeMap<>();
        PopupMenu popupMenu = new PopupMenu(requireContext(), binding.subAlbumField);
        popupMenu.setOnMenuItemClickListener(new SubAlbumPopupMenuListener(this, subAlbumMap));

        // create and observe a request to retrieve the list of albums
        viewModel.allAlbumsSuccessEvent.removeObservers(getViewLifecycleOwner());
        viewModel.getAllAlbums();
        viewModel.allAlbumsSuccessEvent
                .observe(getViewLifecycleOwner(), new SubAlbumPopupObserver(popupMenu, subAlbumMap));
    }

    public boolean onSubAlbumMenuItemClick(SortedMap<String, String> subAlbumMap, MenuItem item) {

        String albumName = item.getTitle().toString();
        viewModel.setParentAlbumName(albumName);
        // The chosen title is the lookup key; a title missing from the map gives a null parent id.
        viewModel.setParentAlbumId(subAlbumMap.get(albumName));
        return true;
    }
}
