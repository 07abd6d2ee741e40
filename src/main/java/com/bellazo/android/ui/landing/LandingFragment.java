/*
 * Builds the welcome screen from a data-bound layout and LandingViewModel, wires the join and
 * sign-in buttons to the login screen with the matching tab, and runs the background cross-fade of
 * the view model's images. It observes three view-model signals: valid credentials go straight to
 * the main screen, a welcome event shows a dialog, and a migration event opens the migration
 * screen. The credential check is started only after those observers are attached.
 */
package com.bellazo.android.ui.landing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import com.bellazo.android.R;
import com.bellazo.android.app.BaseFragment;
import com.bellazo.android.app.ConfigManager;
import com.bellazo.android.databinding.FragmentLandingBinding;
import com.bellazo.android.ui.dialog.PbDialog;
import com.bellazo.android.ui.login.LoginTab;

/**
 * Fragment with welcome screen & sign-in/join buttons
 */
public class LandingFragment extends BaseFragment {
    private static final String LOGTAG = ConfigManager.buildTag(LandingFragment.class);

    private FragmentLandingBinding binding;

    private LandingViewModel viewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_landing, container, false);
        // Lets the binding observe LiveData with this fragment's lifecycle.
        binding.setLifecycleOwner(this);

        // The view model is scoped to this fragment and kept across configuration changes.
        viewModel = new ViewModelProvider(this).get(LandingViewModel.class);
        binding.setViewModel(viewModel);

        setDrawBehindStatus();

        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        binding.join.setOnClickListener(view -> navigateToJoin());

        binding.signIn.setOnClickListener(view -> navigateToSignIn());

        binding.toolbar.showDivider(false);

        // Observing with getViewLifecycleOwner stops these callbacks when the view is destroyed,
        // before binding is cleared.
        viewModel.getAreCredentialsValid().observe(getViewLifecycleOwner(), areValid -> {
            if (areValid) {
                navigateToMain();
            }
        });

        viewModel.getDisplayWelcomeEvent().observe(getViewLifecycleOwner(), showEvent-> {
            showWelcomeDialog();
        });

        viewModel.getDisplayMigrationEvent().observe(getViewLifecycleOwner(), o -> {
            navigateToMigration();
        });

        viewModel.checkCredentials();
        // Images and timings are set before startAnimation, which does nothing without at least
        // two images; 10000 ms and 4000 ms give a 28000 ms cycle.
        binding.crossFadeView.setImages(viewModel.getImages());
        binding.crossFadeView.setImageDuration(10000);
        binding.crossFadeView.setFadeDuration(4000);

        binding.crossFadeView.startAnimation();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so the fragment does not hold on to the destroyed view hierarchy.
        this.binding = null;
    }

    private void navigateToSignIn() {
        NavHostFragment.findNavController(this)
                .navigate(
                        LandingFragmentDirections.actionLandingFragmentToLoginFragment(
                                LoginTab.SIGN_IN));
    }

    private void navigateToJoin() {
        NavHostFragment.findNavController(this)
                .navigate(
                        LandingFragmentDirections.actionLandingFragmentToLoginFragment(
                                LoginTab.JOIN));
    }

    private void navigateToMigration() {
        NavHostFragment.findNavController(this)
                .navigate(LandingFragmentDirections.actionGlobalMigrationFragment());
    }

    private void navigateToMain() {
        NavHostFragment.findNavController(this)
                .navigate(LandingFragmentDirections.actionLandingFragmentToMainFragment());
    }

    private void showWelcomeDialog() {
        PbDialog dialog = PbDialog.createWelcomeDialog(requireContext());
        // Shown through the child fragment manager with no tag.
        dialog.show(getChildFragmentManager(), null);
    }
}
