package com.bellazo.android.ui.passwordreset;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import com.bellazo.android.R;
import com.bellazo.android.app.BaseFragment;
import com.bellazo.android.databinding.FragmentForgotPasswordBinding;
import com.bellazo.android.util.SimpleTextWatcher;

/**
 * An existing user may use this screen if they have forgotten their password.
 * The user supplies their email address. Upon receiving that address,
 * a verification email request is send to the server. Assuming the status returned is OK,
 * navigate to the final step in the password recovery process.
 */
public class ForgotPasswordFragment extends BaseFragment {
    /**
     * Not read anywhere in this class.
     */
    public static final int DEFAULT_VALUE = 0;
    private ForgotPasswordViewModel viewModel;
    private FragmentForgotPasswordBinding binding;

    private void navigateToConfirmation() {
        NavHostFragment.findNavController(this)
                .navigate(ForgotPasswordFragmentDirections.actionForgotPasswordFragmentToRecoverySentFragment());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated runs after onCreateView, so binding and viewModel are already set
        // here.
        binding.backButton.setOnClickListener(new BackClickListener(this));
        binding.submitButton.setOnClickListener(v -> viewModel.resetPassword());
        // Every edit pushes the text into the view model, which recomputes isFormValid.
        binding.usernameField.addTextChangedListener(new SimpleTextWatcher(viewModel::setEmail));
        // Only a true result moves on to the confirmation screen; a false result leaves the user
        // here.
        viewModel.resetResultEvent.observe(getViewLifecycleOwner(), success -> {
            if (success) {
                navigateToConfirmation();
            }
        });
        viewModel.getErrorEvent().observe(getViewLifecycleOwner(), new ForgotPasswordErrorObserver(this));
        binding.usernameField.setOnEditorActionListener(EditorActionListener.INSTANCE);
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_forgot_password, container, false);
        // Scoped to this fragment, so the typed email survives configuration changes; it must
        // exist before setViewModel below.
        viewModel = new ViewModelProvider(this).get(ForgotPasswordViewModel.class);
        binding.setViewModel(viewModel);
        // Lets LiveData used in the layout, such as isFormValid, update the views automatically.
        binding.setLifecycleOwner(this);
        return binding.getRoot();
    }
}
