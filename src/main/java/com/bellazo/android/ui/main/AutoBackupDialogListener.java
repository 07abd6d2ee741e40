/*
 * Click listener that switches MainFragment to the ACCOUNT target through its navigate method; the
 * clicked view is ignored.
 */
package com.bellazo.android.ui.main;

import android.view.View;

/**
 * The auto-backup dialog's button: opens the account section, where auto-backup is set up.
 */
final class AutoBackupDialogListener implements View.OnClickListener {
    private final MainFragment fragment;

    AutoBackupDialogListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.navigate(NavTarget.ACCOUNT);
    }
}
