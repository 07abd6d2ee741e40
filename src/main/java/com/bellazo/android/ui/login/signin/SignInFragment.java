/*
 * Sign-in screen: collects a username and password, passes them to SignInViewModel, and turns the
 * view model's events into navigation, dialogs and error messages. onCreateView inflates the
 * data-bound layout and creates the view model, and onActivityCreated then relies on both to set
 * up link text, text watchers, button actions and observers. Pressing continue first asks
 * SafetyNet for a reCAPTCHA token, and the success callback stores the token and calls signIn, so
 * sign-in only starts once a non-empty token arrives. The view model then posts events for home,
 * onboarding, migration, resent verification and forgot password, and the fragment navigates or
 * shows a dialog for each. The help and terms texts carry clickable spans that start the intents
 * supplied by the help, contact, terms and privacy screens.
 */
package com.bellazo.android.ui.login.signin;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;

import com.bellazo.android.R;
import com.bellazo.android.app.App;
import com.bellazo.android.app.BaseFragment;
import com.bellazo.android.app.ConfigManager;
import com.bellazo.android.databinding.FragmentSignInBinding;
import com.bellazo.android.ui.dialog.PbDialog;
import com.bellazo.android.ui.help.ContactUsFragment;
import com.bellazo.android.ui.help.HelpFragment;
import com.bellazo.android.ui.login.LoginFragmentDirections;
import com.bellazo.android.ui.privacy.PrivacyFragment;
import com.bellazo.android.ui.terms.TermsFragment;
import com.bellazo.android.ui.widgets.NoUnderlineClickableSpan;
import com.bellazo.android.util.SimpleTextWatcher;
import com.google.android.gms.safetynet.SafetyNetApi;
import com.google.android.gms.safetynet.SafetyNetClient;
import com.google.android.gms.tasks.Task;

/**
 * Displays the Sign In UI.
 *
 */
public class SignInFragment extends BaseFragment {

    public static final int ZERO = 0;

    /**
     * Scoped to this fragment by ViewModelProvider in onCreateView and null until then, so every
     * setup step in onActivityCreated must run after it.
     */
    private SignInViewModel viewModel;

    /**
     * Set in onCreateView; setupHelp, setupTerms and onActivityCreated all read its views, so none
     * of them can run earlier.
     */
    private FragmentSignInBinding binding;

    /**
     * Tag for the reCAPTCHA failure log written in signinCaptcha.
     */
    private static final String LOGTAG = ConfigManager.buildTag(
            SignInFragment.class);

    /**
     * Navigates to the contact us page.
     */
    private void navigateToContactUs() {
        startActivity(ContactUsFragment.getWebIntent());
    }

    /**
     * Navigates to the forgot password page.
     */
    private void navigateToForgotPassword() {
        // Uses the nav controller nearest this fragment, unlike the home, onboarding and migration
        // methods, which look up the activity's nav_host_fragment and use LoginFragmentDirections
        // actions.
        NavHostFragment.findNavController(this)
                .navigate(SignInFragmentDirections
                        .actionSignInFragmentToForgotPasswordFragment());
    }

    /**
     * Navigate to Help.
     */
    private void navigateToHelp() {
        startActivity((HelpFragment.getWebIntent()));
    }

    /**
     * Navigates to the Home Timeline page.
     */
    private void navigateToHome() {
        NavController navController = Navigation.findNavController(
                requireActivity(), R.id.nav_host_fragment);
        navController.navigate(LoginFragmentDirections
                .actionLoginFragmentToMainFragment());
    }

    /**
     *  Navigates to the Migration Page.
     */
    private void navigateToMigration() {
        NavController navController = Navigation.findNavController(
                requireActivity(), R.id.nav_host_fragment);
        navController.navigate(LoginFragmentDirections
                .actionGlobalMigrationFragment());
    }

    /**
     * Navigates to the onboarding page.
     */
    private void navigateToOnboarding() {
        NavController navController = Navigation.findNavController(
                requireActivity(), R.id.nav_host_fragment);
        navController.navigate(LoginFragmentDirections
                .actionLoginFragmentToOnboardingFragment());
    }

    /**
     * Navigate to Privacy.
     */
    private void navigateToPrivacy() {
        startActivity(PrivacyFragment.getWebIntent());
    }

    /**
     * Navigate to Terms.
     */
    private void navigateToTerms() {
        startActivity(TermsFragment.getWebIntent());
    }

    /**
     * Returns a bare instance with no arguments bundle; the screen's state comes from the view
     * model.
     */
    public static Fragment newInstance() {
        return new SignInFragment();
    }

    /**
     * Create and init UI references needed for showing a bunch of help text
     * with clickable links.
     */
    private void setupHelp() {
        String helpText = getString(R.string.signin_help);
        String helpSpan = getString(R.string.signin_help_span);
        String helpContactUs = getString(R.string.signin_contact_us_span);
        SpannableStringBuilder ssb = new SpannableStringBuilder(helpText);

        NoUnderlineClickableSpan helpSpanClickable =
                new NoUnderlineClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        navigateToHelp();
                    }
                };
        NoUnderlineClickableSpan contactUsSpanClickable =
                new NoUnderlineClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                navigateToContactUs();
            }
        };
        // indexOf finds the first match only. If the span string is absent it returns -1, and
        // setSpan rejects the negative start, so each span resource must occur inside the help
        // text. For example, help text "Need help? Contact us" with span "Contact us" gives start
        // 11 and end 21.
        int spanStart = helpText.indexOf(helpSpan);
        // SPAN_INCLUSIVE_EXCLUSIVE extends the link over text inserted at its start but not over
        // text inserted at its end.
        ssb.setSpan(helpSpanClickable,
                spanStart, spanStart + helpSpan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        spanStart = helpText.indexOf(helpContactUs);
        ssb.setSpan(contactUsSpanClickable,
                spanStart, spanStart + helpContactUs.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        binding.help.setText(ssb);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
        binding.help.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Create and init UI references needed for showing text with clickable
     * links.
     */
    private void setupTerms() {
        String tos = getString(R.string.signin_terms);
        String tosSpan = getString(R.string.signin_terms_tos_span);
        String privacyPolicySpan = getString(R.string.signin_terms_pp_span);
        SpannableStringBuilder ssb = new SpannableStringBuilder(tos);

        NoUnderlineClickableSpan tosClickableSpan =
                new NoUnderlineClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                navigateToTerms();
            }
        };
        NoUnderlineClickableSpan ppClickableSpan =
                new NoUnderlineClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                navigateToPrivacy();
            }
        };
        // Same rule as in setupHelp: both span strings must occur in the terms text, and only the
        // first occurrence of each becomes a link.
        int spanStart = tos.indexOf(tosSpan);
        ssb.setSpan(tosClickableSpan,
                spanStart, spanStart + tosSpan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        spanStart = tos.indexOf(privacyPolicySpan);
        ssb.setSpan(ppClickableSpan,
                spanStart, spanStart + privacyPolicySpan.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        binding.terms.setText(ssb);
        binding.terms.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Display resent email verification dialog.
     */
    private void showResentVerificationDialog() {
        PbDialog.createResentEmailDialog(requireContext()).show(
                getChildFragmentManager(), null);
    }

    /**
     * Display a welcome dialog for new migrated user's.
     */
    private void showWelcomeDialog() {
        PbDialog.createWelcomeDialog(requireContext()).show(
                getChildFragmentManager(), null);
    }

    /**
     * Requests a reCAPTCHA token; signing in continues once it arrives.
     */
    private void signinCaptcha() {
        // The token request is asynchronous, so this method returns at once and sign-in continues
        // only in onCaptchaVerified.
        Task<SafetyNetApi.RecaptchaTokenResponse> task = new SafetyNetClient(getContext())
                .verifyWithRecaptcha(getString(R.string.recaptcha_site_key));
        // Both listeners run on the background-processing executor rather than the main thread, so
        // signIn is started off the main thread.
        task.addOnSuccessListener(App.serviceLocator.getExecutors().backgroundProcessing(), this::onCaptchaVerified);
        // On failure the exception is only logged: no message reaches the user and signIn is not
        // called.
        task.addOnFailureListener(App.serviceLocator.getExecutors().backgroundProcessing(),
                exception -> Log.e(LOGTAG, "reCAPTCHA verification failed", exception));
    }

    public void onCaptchaVerified(SafetyNetApi.RecaptchaTokenResponse response) {
        // An empty token is skipped without any message, and captchaToken keeps its previous
        // value.
        String message = response.getTokenResult();
        if (!message.isEmpty()) {
            // The token must be stored first, because signIn returns without doing anything while
            // captchaToken is null.
            viewModel.setCaptchaToken(message);
            viewModel.signIn();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Runs after onCreateView, so binding and viewModel are already set when the steps below
        // use them.
        super.onActivityCreated(savedInstanceState);

        // Setup public click listeners
        setupTerms();
        setupHelp();

        // check for any saved user credentials.
        viewModel.loadSavedCredentials();

        // setup user input listeners.
        binding.usernameField.addTextChangedListener(
                new SimpleTextWatcher(s -> viewModel.setUsername(s)));

        // Each keystroke goes to the view model, which revalidates and updates isValid. These
        // watchers are attached after loadSavedCredentials, so the saved username reaches the view
        // model directly rather than through the field.
        binding.passwordField.addTextChangedListener(new SimpleTextWatcher(
                s -> viewModel.setPassword(s)));

        // button actions.
        binding.continueButton.setOnClickListener((v) -> {
            hideKeyboard();
            // Clicking only requests the captcha; the actual sign-in waits for the token callback.
            signinCaptcha();
        });

        binding.forgotPasswordButton.setOnClickListener(
                go -> viewModel.forgotPassword());

        // Enabled only while both username and password are non-null and non-empty, as computed by
        // the view model's validate.
        viewModel.isValid.observe(getViewLifecycleOwner(),
                valid -> binding.continueButton.setEnabled(valid));

        // Observers use the view lifecycle owner, so they stop when the view is destroyed and are
        // not duplicated when it is recreated.
        viewModel.signInNavEvent.observe(getViewLifecycleOwner(),
                signIn -> navigateToHome());
        viewModel.onboardingNavEvent.observe(getViewLifecycleOwner(),
                signIn -> navigateToOnboarding());
        // displayWelcomeEvent is posted when the login response needs email verification, after
        // the view model has asked for the activation code to be resent; the fragment answers it
        // with the resent-verification dialog.
        viewModel.displayWelcomeEvent.observe(getViewLifecycleOwner(),
                signIn -> showResentVerificationDialog());

        viewModel.displayMigrationEvent.observe(getViewLifecycleOwner(),
                signIn -> navigateToMigration());

        viewModel.resetPasswordNavEvent.observe(getViewLifecycleOwner(),
                resetPassword -> navigateToForgotPassword());

        viewModel.getErrorEvent().observe(getViewLifecycleOwner(),
                event -> {
                    String error = event;
                    // Null error events are ignored.
                    if (error != null) {
                        // Display the error
                        showError(error);
                    }
                });

        //this is to autogenerate the login credentials for the debug mode.
        if (ConfigManager.isDebug()) {
            // Only when ConfigManager reports debug. setText runs after the watchers were added,
            // so the test credentials also reach the view model and enable the button.
            ConfigManager.TestAccountCreds
                testAccountCreds = ConfigManager.getTestAccountCreds();
            binding.usernameField.setText(testAccountCreds.username);
            binding.passwordField.setText(testAccountCreds.password);
        }

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater,
                R.layout.fragment_sign_in, container, false);
        // Lets LiveData expressions in the layout update along with this fragment's lifecycle.
        binding.setLifecycleOwner(this);
        // Create ViewModel
        viewModel = new ViewModelProvider(this).get(SignInViewModel.class);
        // Bind ViewModel
        binding.setViewModel(viewModel);

        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
