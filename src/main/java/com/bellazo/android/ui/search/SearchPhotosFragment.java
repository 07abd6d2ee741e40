/*
 * Runs a photo search inside an album. onCreateView must run first, since it creates the binding
 * and view model that every later step uses; onViewCreated then passes the required album id from
 * the navigation arguments to the view model and wires up the search field. Pressing search or
 * enter calls onSearchClick, which starts a download in the view model and, on each non-null
 * result list, installs a fresh adapter and shows the result count in the toolbar. Tapping a
 * result opens the image info page for that single image.
 */
package com.bellazo.android.ui.search;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.NavDirections;

import com.bellazo.android.R;
import com.bellazo.android.app.BaseFragment;
import com.bellazo.android.app.ConfigManager;
import com.bellazo.android.databinding.FragmentSearchPhotosBinding;
import com.bellazo.android.model.ResultInfo;
import com.bellazo.android.ui.main.NavigationHelper;
import com.bellazo.android.util.SimpleTextWatcher;

import java.util.HashMap;

public class SearchPhotosFragment
        extends BaseFragment
        implements SearchPhotosListAdapter.OnItemSelectedListener {

    /**
     * Position of the chosen image in the one-element id arrays passed to the image info page.
     */
    public final static int INITIAL_INDEX = 0;
    private static final String LOGTAG = ConfigManager.buildTag(SearchPhotosFragment.class);

    private FragmentSearchPhotosBinding binding;
    private SearchPhotosViewModel viewModel;
    private SearchPhotosListAdapter searchPhotosListAdapter;
    private String albumId;

    private void onSearchClick(String searchTerm) {
        this.viewModel.downloadData(searchTerm);
        // Registered on every search and tied to the view lifecycle owner, so these observers are
        // dropped when the view is destroyed rather than when the fragment is.
        this.viewModel.downloadDataEvent.observe(getViewLifecycleOwner(), resultInfoList -> {
            if (resultInfoList != null) {

                // refresh search data
                searchPhotosListAdapter = new SearchPhotosListAdapter(this);
                this.binding.recyclerview.setAdapter(searchPhotosListAdapter);
                searchPhotosListAdapter.setItems(resultInfoList);
                // GONE rather than INVISIBLE, so the empty-state view takes no space while results
                // are listed.
                this.binding.noResults.setVisibility(resultInfoList.isEmpty() ? View.VISIBLE : View.GONE);

                // update results label
                this.binding.toolbar.setTitle(getString(R.string.search_images_found_title, resultInfoList.size()));
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.binding = FragmentSearchPhotosBinding.inflate(inflater, container, false);
        // Scoped to this fragment, so the view model lives as long as the fragment and is not
        // shared with other screens.
        this.viewModel = new ViewModelProvider(this).get(SearchPhotosViewModel.class);
        this.binding.setLifecycleOwner(this);
        this.binding.setViewModel(this.viewModel);

        return this.binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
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
    public void onSelected(ResultInfo result) {

        // The info page gets the result's title and thumbnail URL in a map, and "SEARCH" fills the
        // album id slots. The id arrays hold only this result, so for id "abc" the page receives
        // imageIds ["abc"], albumIds ["SEARCH"] and index 0.
        HashMap<String, String> map = new HashMap<>();
        map.put("image-title", result.getTitle());
        map.put("thumbnail-url", result.getThumbnailImage().getUrl());
        NavController navController = getNavController();
        NavDirections directions = SearchPhotosFragmentDirections.actionSearchPhotosFragmentToImageInfoPageFragment(
                "SEARCH", result.getId(), map, new String[]{result.getId()}, new String[]{"SEARCH"}, SearchPhotosFragment.INITIAL_INDEX);
        navController.navigate(directions);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // add close listener
        this.binding.toolbar.setNavigationOnClickListener(v -> getNavController().popBackStack());

        // get arguments from nav
        this.albumId = NavigationHelper.getRequiredAlbumId(getArguments());

        // ensure it passes down
        this.viewModel.setAlbumId(this.albumId);

        // hide divider
        this.binding.toolbar.showDivider(false);

        // show the clear icon only while there is text
        this.binding.searchField.addTextChangedListener(new SimpleTextWatcher(s -> {
            // INVISIBLE keeps the icon's space, so the field's layout does not shift as text
            // appears.
            this.binding.clearIcon.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
        }));

        // detect search click
        this.binding.searchField.setOnEditorActionListener((v, actionId, event) -> {
            // Returning false for other actions leaves them to the default editor handling. The
            // event is null for plain IME actions, hence the null check before its key code is
            // read.
            boolean handled = false;

            // did user press search or enter?
            if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                    (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

                // hide the keyboard
                hideKeyboard();
                this.binding.searchField.clearFocus();

                // fire search
                onSearchClick(this.binding.searchField.getText().toString());
                handled = true;
            }

            return handled;
        });

        // detect clear
        this.binding.clearIcon.setOnClickListener(v -> {
            // Setting empty text also fires the watcher above, which hides the clear icon.
            this.binding.searchField.setText("");
        });

        // show error
        this.viewModel.getErrorEvent().observe(getViewLifecycleOwner(), errorInfo -> {
            if (errorInfo != null) {
                showError(errorInfo);
            }
        });
    }
}
