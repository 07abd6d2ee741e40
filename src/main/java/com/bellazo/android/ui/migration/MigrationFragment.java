/*
 * Shows the progress of an account data migration and lets the user leave once it finishes.
 * onCreateView builds the binding and a fragment-scoped view model. onViewCreated then starts the
 * view model's polling, spins two loading rings and subscribes to four view model streams. The
 * completion flag switches the screen between its loading and finished layouts, the progress
 * statistic fills the status text, and two navigation streams move to the main or onboarding
 * destination. The button only forwards a click to the view model, which picks the destination and
 * replies through one of those navigation streams.
 */
package com.bellazo.android.ui.migration;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.bellazo.android.R;
import com.bellazo.android.app.BaseFragment;
import com.bellazo.android.databinding.FragmentMigrationBinding;

public class MigrationFragment extends BaseFragment {

    private MigrationViewModel viewModel;

    private FragmentMigrationBinding binding;

    private void navigateToHome() {
        getNavController().navigate(MigrationFragmentDirections.actionMigrationFragmentToMainFragment());
    }

    private void navigateToOnboarding() {
        getNavController().navigate(MigrationFragmentDirections.actionMigrationFragmentToOnboardingFragment());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentMigrationBinding.inflate(inflater, container, false);
        // The view model is scoped to this fragment, so it survives configuration changes that
        // re-create the view.
        viewModel = new ViewModelProvider(this).get(MigrationViewModel.class);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Polling starts before the observers below are attached. Results are set on LiveData, so
        // the latest value is still delivered when an observer registers later.
        viewModel.updateMigrationStatus();
        // The two rings turn in opposite directions about their own centres (pivot at 0.5 of width
        // and height). Each makes one full turn every 3000 ms at constant speed and repeats
        // without end.
        RotateAnimation r1 = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        r1.setRepeatCount(RotateAnimation.INFINITE);
        r1.setInterpolator(new LinearInterpolator());
        r1.setDuration(3000);
        RotateAnimation r2 = new RotateAnimation(0, -360, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        r2.setRepeatCount(RotateAnimation.INFINITE);
        r2.setInterpolator(new LinearInterpolator());
        r2.setDuration(3000);
        binding.loading1.startAnimation(r1);
        binding.loading2.startAnimation(r2);
        viewModel.getIsMigrationComplete().observe(getViewLifecycleOwner(), isMigrationComplete -> {
            // In the finished state the button appears, and the status line and both rings are
            // removed from the layout with GONE.
            if (isMigrationComplete) {
                binding.image.setImageResource(R.drawable.ic_migration_finished);
                binding.title.setText(R.string.migration_finished_title);
                binding.message.setText(R.string.migration_finished_message);
                binding.button.setVisibility(View.VISIBLE);
                binding.status.setVisibility(View.GONE);
                binding.loading1.setVisibility(View.GONE);
                binding.loading2.setVisibility(View.GONE);
            } else {
                binding.image.setImageResource(R.drawable.ic_migration_loading_icon);
                binding.title.setText(R.string.migration_loading_title);
                binding.message.setText(R.string.migration_loading_message);
                // INVISIBLE rather than GONE keeps the button's space reserved while loading, so
                // the layout does not shift when it appears.
                binding.button.setVisibility(View.INVISIBLE);
                binding.status.setVisibility(View.VISIBLE);
                binding.loading1.setVisibility(View.VISIBLE);
                binding.loading2.setVisibility(View.VISIBLE);
            }
        });
        viewModel.getNavToHomeEvent().observe(getViewLifecycleOwner(), navigateTo -> {
            navigateToHome();
        });
        viewModel.getNavToOnboardingEvent().observe(getViewLifecycleOwner(), navigateTo -> {
            navigateToOnboarding();
        });
        viewModel.getMigrationStatus().observe(getViewLifecycleOwner(), migrationStatusStatistic -> {
            // Formats the status with the processed count first and the total count second, for
            // example 12 and then 40 for a statistic with those counts. A null value leaves the
            // previous text unchanged.
            if(migrationStatusStatistic != null) {
                String status = getString(R.string.migration_loading_status, migrationStatusStatistic.getProcessedImagesCount(),
                        migrationStatusStatistic.getTotalImagesCount());
                binding.status.setText(status);
            }
        });
        // The click does not navigate directly; the view model chooses between onboarding and home
        // and answers through the two navigation observers above.
        binding.button.setOnClickListener(v -> viewModel.onNavigateClicked());
    }

}
