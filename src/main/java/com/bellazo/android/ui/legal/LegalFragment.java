/*
 * Shows the legal screen: a toolbar and two buttons that open the terms and privacy pages outside
 * the app, using web intents from TermsFragment and PrivacyFragment. onCreateView inflates the
 * binding and records an analytics view event. onActivityCreated runs after it and wires the
 * listeners onto that binding.
 */
package com.bellazo.android.ui.legal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.bellazo.android.app.App;
import com.bellazo.android.app.BaseFragment;
import com.bellazo.android.databinding.FragmentLegalBinding;
import com.bellazo.android.ui.privacy.PrivacyFragment;
import com.bellazo.android.ui.terms.TermsFragment;

import app.internal.core.ui.legal.NavigateUpListener;

public class LegalFragment extends BaseFragment {
    private FragmentLegalBinding binding;

    private void navigateToPrivacy() {
        // Starts whatever activity handles the intent rather than moving within the navigation
        // graph through LegalFragmentDirections.
        startActivity(PrivacyFragment.getWebIntent());
    }

    private void navigateToTerms() {
        startActivity(TermsFragment.getWebIntent());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        binding.toolbar.setNavigationOnClickListener(new NavigateUpListener(this));

        binding.termsButton.setOnClickListener(v -> navigateToTerms());

        binding.privacyButton.setOnClickListener(v -> navigateToPrivacy());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentLegalBinding.inflate(inflater, container, false);
        // Logged each time the view is created, not once per fragment instance.
        App.serviceLocator.getAnalyticsProvider().legalPrivacyNavView();
        return binding.getRoot();
    }
}
