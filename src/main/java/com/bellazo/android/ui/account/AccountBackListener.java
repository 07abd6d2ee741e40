/*
 * A click handler that sends the account fragment up one level.
 */
package com.bellazo.android.ui.account;

import android.view.View;

/**
 * The account screen's toolbar button: up to the screen the drawer opened it from (missing in the
 * first commit; written from AccountFragment, its caller).
 */
final class AccountBackListener implements View.OnClickListener {
    private final AccountFragment fragment;

    AccountBackListener(AccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // AccountFragment.navigateUp decides where up leads; this listener keeps no state of its
        // own.
        fragment.navigateUp();
    }
}
