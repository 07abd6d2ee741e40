/*
 * Holds a LandingViewModel in a public final field and declares no methods of its own, so it only
 * carries that reference to whoever receives the callback.
 */
package com.bellazo.android.ui.landing;

/**
 * The TokenUpdateCallback that LandingViewModel passes along when it refreshes the token: it holds
 * the view model, whose profile check runs once the new token is saved.
 */
public final class LandingTokenUpdateCallback implements LandingViewModel.TokenUpdateCallback {
    public final LandingViewModel viewModel;

    public LandingTokenUpdateCallback(LandingViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
