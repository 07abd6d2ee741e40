/*
 * Hosts the debug screen: it inflates the data-bound layout, attaches a DebugViewModel scoped to
 * this fragment, and wires the toolbar's navigation button to the parent fragment's drawer. The
 * binding is created in onCreateView and read in onViewCreated, which the framework calls
 * afterwards, so the toolbar exists by then.
 */
package com.bellazo.android.ui.debug;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.bellazo.android.R;
import com.bellazo.android.app.BaseFragment;
import com.bellazo.android.databinding.FragmentDebugBinding;
import com.bellazo.android.ui.NavigationHost;

/**
 * Fragment representing the "debugFragment".
 */
public class DebugFragment extends BaseFragment {

    private FragmentDebugBinding binding;

    private DebugViewModel viewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentDebugBinding.inflate(inflater, container, false);
        // A provider keyed on this fragment hands back the same view model across configuration
        // changes while the fragment lives.
        viewModel = new ViewModelProvider(this).get(DebugViewModel.class);

        binding.setViewModel(viewModel);
        // Without a lifecycle owner the binding would not observe the view model's LiveData, so
        // token and backup status would not refresh on screen.
        binding.setLifecycleOwner(this);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding.toolbar.setNavigationOnClickListener(v -> {
            if (getParentFragment() instanceof NavigationHost) {
                ((NavigationHost) getParentFragment()).navigateBack();
            }
        });

        binding.toolbar.setNavigationIcon(R.drawable.ic_drawer);
        // The drawer opens only when the parent fragment implements NavigationHost; otherwise the
        // click does nothing.
        binding.toolbar.setNavigationOnClickListener(v -> {
            if (getParentFragment() instanceof NavigationHost) {
                ((NavigationHost) getParentFragment()).getDrawer().openDrawer(Gravity.LEFT);
            }
        });

    }
}
