/*
 * LiveData observer that forwards each non-null error string to the forgot-password fragment; null
 * values are skipped, so a cleared error doesn't show a blank message.
 */
package com.bellazo.android.ui.passwordreset;

import androidx.lifecycle.Observer;

/**
 * Shows the error of a refused reset request (the server's message) on the forgot-password screen.
 */
final class ForgotPasswordErrorObserver implements Observer<String> {
    private final ForgotPasswordFragment fragment;

    ForgotPasswordErrorObserver(ForgotPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(String message) {
        if (message != null) {
            fragment.showError(message);
        }
    }
}
