/*
 * Turns the account view model's password error codes into localized messages on the account
 * screen.
 */
package com.bellazo.android.ui.account;

import androidx.lifecycle.Observer;

import com.bellazo.android.R;

/**
 * Tells the user which password field the account screen's own check refused (missing in the
 * first commit; written from AccountFragment and AccountViewModel.PasswordError).
 */
final class PasswordErrorObserver implements Observer<AccountViewModel.PasswordError> {
    private final AccountFragment fragment;

    PasswordErrorObserver(AccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(AccountViewModel.PasswordError error) {
        // Switching on a null value throws NullPointerException, so the error posted must never be
        // null; a constant outside these four cases shows nothing.
        switch (error) {
            case PASSWORD_INVALID:
                // Each case has its own string resource, so a new code needs both a case here and
                // a string.
                fragment.showError(fragment.getString(R.string.account_password_invalid));
                break;
            case NEW_PASSWORD_INVALID:
                fragment.showError(fragment.getString(R.string.account_new_password_invalid));
                break;
            case CONFIRM_PASSWORD_INVALID:
                fragment.showError(fragment.getString(R.string.account_confirm_password_invalid));
                break;
            case NO_MATCH:
                fragment.showError(fragment.getString(R.string.account_password_no_match));
                break;
        }
    }
}
