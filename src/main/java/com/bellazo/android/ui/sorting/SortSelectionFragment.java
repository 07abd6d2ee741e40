/*
 * Screen for picking a sort order. It builds a SortPreferenceListAdapter from the view model's
 * option strings and marks the saved choice. It also acts as the adapter's SortSelectionListener,
 * so a tapped row is written back through the view model. onCreateView must run first, since
 * onViewCreated and saveSortSelection both use the binding and view model it sets up.
 */
package com.bellazo.android.ui.sorting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import com.bellazo.android.R;
import com.bellazo.android.app.BaseFragment;
import com.bellazo.android.databinding.FragmentSortingBinding;
import com.bellazo.android.model.SortSelection;

/**
 * UI Screen to select the sorting options
 */
public class SortSelectionFragment extends BaseFragment implements SortSelectionListener {
    public static String LOGTAG = "SORT_SELECTION_FRAGMENT";
    private static String KEY_SORT_SELECTION = "KEY_SORT_SELECTION";

    private SortSelectionViewModel viewModel;

    private FragmentSortingBinding binding;
    private SortPreferenceListAdapter adapter;

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.menu_sort_photos, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentSortingBinding.inflate(inflater, container, false);
        // Scoped to this fragment, so the same view model instance is returned while the fragment
        // lives, including across configuration changes.
        viewModel = new ViewModelProvider(this).get(SortSelectionViewModel.class);

        binding.setViewModel(viewModel);
        // Lets the binding observe lifecycle-aware values, with this fragment as the owner.
        binding.setLifecycleOwner(this);
        // Needed for onCreateOptionsMenu to be called, which inflates the sort menu.
        setHasOptionsMenu(true);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The toolbar's back button goes back to the library.
        binding.toolbar.setNavigationOnClickListener(v -> navigateUp());

        // Creating the adapter and reading the saved choice both need a context; without one the
        // list stays empty.
        if (getContext() != null) {
            SortPreferenceListAdapter adapter = new SortPreferenceListAdapter(this, viewModel.getSortingOptions());
            binding.list.setAdapter(adapter);

            // Set the currently selected list item
            SortSelection lastSelected = viewModel.getCurrentSortSelection(getContext());
            // Runs after setAdapter, so the redraw it triggers marks the saved row.
            adapter.setSelected(lastSelected);
        }
    }

    @Override
    public void saveSortSelection(int currentSelectionIndex) {
        // A tap that arrives after the fragment is detached is dropped without saving.
        if (getContext() != null) {
            viewModel.saveSortSelectionDefault(getContext(), currentSelectionIndex);
        }
    }
}
