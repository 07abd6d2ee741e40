/*
 * Shows a short toast confirming the password change each time the observed event fires. The Void
 * payload is ignored, so any emission, including a null one, shows the toast.
 */
package com.bellazo.android.ui.account;

import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.bellazo.android.R;

/**
 * Tells the user that the password was changed (missing in the first commit; written from
 * AccountFragment, its caller).
 */
final class PasswordSuccessObserver implements Observer<Void> {
    private final AccountFragment fragment;

    PasswordSuccessObserver(AccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Void event) {
        // requireContext throws if the fragment is no longer attached when the event arrives.
        Toast.makeText(fragment.requireContext(), R.string.account_password_changed, Toast.LENGTH_SHORT).show();
    }
}
