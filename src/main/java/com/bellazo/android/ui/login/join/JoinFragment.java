/*
 * Runs the registration tab. onCreateView gets a JoinViewModel scoped to this fragment and the
 * parent's LoginViewModel. onViewCreated builds the clickable terms and help text, pushes every
 * field change into the view model and enables Continue while isFormValid is true. Continue hides
 * the keyboard and asks SafetyNet reCAPTCHA for a token; a non-empty token is stored in the view
 * model and join is called. A join result shows the welcome dialog, and its button moves the
 * parent pager to SIGN_IN.
 */
package com.bellazo.android.ui.login.join;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.safetynet.SafetyNet;
import com.google.android.gms.safetynet.SafetyNetApi;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.bellazo.android.R;
import com.bellazo.android.app.App;
import com.bellazo.android.app.BaseFragment;
import com.bellazo.android.app.ConfigManager;
import com.bellazo.android.databinding.FragmentJoinBinding;
import com.bellazo.android.ui.dialog.PbDialog;
import com.bellazo.android.ui.help.ContactUsFragment;
import com.bellazo.android.ui.help.HelpFragment;
import com.bellazo.android.ui.login.LoginTab;
import com.bellazo.android.ui.login.LoginViewModel;
import com.bellazo.android.ui.privacy.PrivacyFragment;
import com.bellazo.android.ui.terms.TermsFragment;
import com.bellazo.android.ui.widgets.NoUnderlineClickableSpan;
import com.bellazo.android.util.SimpleTextWatcher;

public class JoinFragment extends BaseFragment {
    public static final int DEFAULT_VALUE = 0;
    private static final String LOGTAG = ConfigManager.buildTag(JoinFragment.class);

    private FragmentJoinBinding binding;
    private LoginViewModel parentViewModel;
    private JoinViewModel viewModel;

    private void continueOnClick() {
        joinCaptcha();
    }

    private void joinCaptcha() {
        Api<Api.ApiOptions.NoOptions> mSafetyNetApi = SafetyNet.API;

        // The reCAPTCHA site key comes from string resources; the check runs against the current
        // context.
        Task<SafetyNetApi.RecaptchaTokenResponse> task = SafetyNet.getClient(getContext())
                .verifyWithRecaptcha(getString(R.string.recaptcha_site_key));

        // Both listeners run on the background-processing executor, so onCaptchaVerified and the
        // view-model calls it makes run off the main thread.
        task.addOnSuccessListener(App.serviceLocator.getExecutors().backgroundProcessing(),
                (OnSuccessListener<SafetyNetApi.RecaptchaTokenResponse>) this::onCaptchaVerified);
        task.addOnFailureListener(App.serviceLocator.getExecutors()
                .backgroundProcessing(), e -> {
            // A failure is only logged; the user sees no message, and Continue stays as it was.
            Log.e(LOGTAG, "Error using SafetyNet: " + e.getMessage());
        });
    }

    private void navigateToContactUs() {
        startActivity(ContactUsFragment.getWebIntent());
    }

    private void navigateToHelp() {
        startActivity(HelpFragment.getWebIntent());
    }

    private void navigateToPrivacy() {
        startActivity(PrivacyFragment.getWebIntent());
    }

    private void navigateToTerms() {
        startActivity(TermsFragment.getWebIntent());
    }

    public static Fragment newInstance() {
        return new JoinFragment();
    }

    /**
     * Each link is placed by finding its phrase inside the full help text. indexOf finds only the
     * first occurrence and returns -1 when the phrase is absent, and a negative start makes
     * setSpan throw. For example, with text "See online help" and phrase "online help", the span
     * covers 4 to 15.
     */
    private void setupHelp() {
        final String text = getString(R.string.join_help);
        final String helpString = getString(R.string.join_help_span);
        final String contactUsString = getString(R.string.join_contact_us_span);
        final SpannableStringBuilder spannable = new SpannableStringBuilder(text);

        final ClickableSpan onlineHelp = new NoUnderlineClickableSpan() {
            @Override
            public void onClick(final View widget) {
                navigateToHelp();
            }
        };

        final ClickableSpan contactUs = new NoUnderlineClickableSpan() {
            @Override
            public void onClick(final View widget) {
                navigateToContactUs();
            }
        };

        int start = text.indexOf(helpString);
        // INCLUSIVE_EXCLUSIVE means text inserted at the span's start joins the link and text
        // inserted at its end does not.
        spannable.setSpan(onlineHelp, start, start + helpString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        start = text.indexOf(contactUsString);
        spannable.setSpan(contactUs, start, start + contactUsString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        binding.help.setText(spannable);
        // Without LinkMovementMethod the TextView does not send taps to the ClickableSpans, so the
        // links would do nothing.
        binding.help.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Uses the same phrase-lookup pattern as setupHelp, so both phrases must appear in the terms
     * text.
     */
    private void setupTerms() {
        final String text = getString(R.string.join_terms);
        final String termsOfUseString = getString(R.string.join_terms_tos_span);
        final String privacyPolicyString = getString(R.string.join_terms_pp_span);
        final SpannableStringBuilder spannable = new SpannableStringBuilder(text);

        final ClickableSpan termsOfUse = new NoUnderlineClickableSpan() {
            @Override
            public void onClick(final View widget) {
                navigateToTerms();
            }
        };

        final ClickableSpan privacyPolicy = new NoUnderlineClickableSpan() {
            @Override
            public void onClick(final View widget) {
                navigateToPrivacy();
            }
        };

        int start = text.indexOf(termsOfUseString);
        spannable.setSpan(termsOfUse, start, start + termsOfUseString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        start = text.indexOf(privacyPolicyString);
        spannable.setSpan(privacyPolicy, start, start + privacyPolicyString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        binding.termsMessage.setText(spannable);
        binding.termsMessage.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void showWelcomeDialog() {
        final PbDialog dialog = PbDialog.createWelcomeDialog(requireContext());
        dialog.setButton(requireContext(),
                R.string.welcome_dialog_button, v -> parentViewModel.setCurrentTab(LoginTab.SIGN_IN));
        dialog.show(getChildFragmentManager(), null);
    }

    public void onCaptchaVerified(SafetyNetApi.RecaptchaTokenResponse response) {
        final String captchaToken = response.getTokenResult();
        // An empty token skips registration entirely.
        if (!captchaToken.isEmpty()) {
            viewModel.setCaptchaToken(captchaToken);
            viewModel.join();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_join, container, false);
        // Scoped to this fragment, so the form state lives as long as this tab's fragment.
        viewModel = new ViewModelProvider(this).get(JoinViewModel.class);
        final Fragment parent = requireParentFragment();
        // Scoped to the parent fragment, so this is the same instance LoginFragment observes for
        // tab changes.
        parentViewModel = new ViewModelProvider(parent).get(LoginViewModel.class);

        binding.setViewModel(viewModel);
        // A lifecycle owner lets the layout's binding expressions observe the view model's
        // LiveData.
        binding.setLifecycleOwner(this);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupTerms();
        setupHelp();

        // Every keystroke calls a setter, and each setter revalidates the whole form.
        binding.usernameField.addTextChangedListener(
                new SimpleTextWatcher(t -> viewModel.setUsername(t)));
        binding.emailField.addTextChangedListener(
                new SimpleTextWatcher(t -> viewModel.setEmail(t)));
        binding.passwordField.addTextChangedListener(
                new SimpleTextWatcher(t -> viewModel.setPassword(t)));
        binding.acceptTerms.setOnCheckedChangeListener((v, checked) ->
                viewModel.setTermsAccepted(checked));

        viewModel.isFormValid().observe(getViewLifecycleOwner(), valid -> {
            // A null validity counts as invalid, so the button stays disabled until the first
            // validation.
            binding.continueButton.setEnabled(valid != null && valid);
            // The same listener is set again on each validity change; clicks are blocked only by
            // the disabled state.
            binding.continueButton.setOnClickListener(v -> {
                hideKeyboard();
                continueOnClick();
            });
        });

        viewModel.getErrorEvent().observe(getViewLifecycleOwner(), new ErrorObserver(this));

        // Any result event shows the dialog; the registration value itself is not read here.
        viewModel.joinResultEvent.observe(getViewLifecycleOwner(), regInfo -> {
            showWelcomeDialog();
        });
    }
}
