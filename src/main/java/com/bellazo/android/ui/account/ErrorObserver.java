/*
 * A LiveData observer that hands each error message to the account fragment.
 */
package com.bellazo.android.ui.account;

import androidx.lifecycle.Observer;

/**
 * Shows the account screen's errors (the server's message) as the app's error snackbar (missing
 * in the first commit; written from AccountFragment, its caller).
 */
final class ErrorObserver implements Observer<String> {
    private final AccountFragment fragment;

    ErrorObserver(AccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(String message) {
        // The message is passed through unchanged, including null; showError decides how it is
        // shown.
        fragment.showError(message);
    }
}
