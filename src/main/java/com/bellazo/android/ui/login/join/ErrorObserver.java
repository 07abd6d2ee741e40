/*
 * LiveData observer that forwards non-null error strings to the join fragment's error display; a
 * null value, such as a cleared error, shows nothing.
 */
package com.bellazo.android.ui.login.join;

import androidx.lifecycle.Observer;

/**
 * Shows each error the join view model reports (the server's message on a refused registration)
 * on the join screen.
 */
final class ErrorObserver implements Observer<String> {
    private final JoinFragment fragment;

    ErrorObserver(JoinFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(String message) {
        if (message != null) {
            fragment.showError(message);
        }
    }
}
