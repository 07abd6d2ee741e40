/*
 * Shows the confirmation screen reached after a password reset request. It inflates its layout
 * through data binding and wires both of its buttons to the same upward navigation. Nothing is
 * loaded or observed here; the screen only sends the user back up the navigation stack.
 */
package com.bellazo.android.ui.passwordreset;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.bellazo.android.R;
import com.bellazo.android.databinding.FragmentRecoverySentBinding;

/**
 * This fragment provides user with instruction
 * for resetting their account password.
 */
public class RecoverySentFragment extends Fragment {
    private FragmentRecoverySentBinding binding;

    /**
     * Both the okay and back buttons call this, so either one leaves the screen the same way, by
     * moving up to the parent destination in the navigation graph.
     */
    private void navigateBack() {
        NavHostFragment.findNavController(this).navigateUp();
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_recovery_sent, container, false);
        binding.okayButton.setOnClickListener(v -> navigateBack());
        binding.backButton.setOnClickListener(v -> navigateBack());
        return binding.getRoot();
    }
}
