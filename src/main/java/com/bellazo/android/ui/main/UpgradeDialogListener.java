/*
 * Click listener that chains two navigations on MainFragment: first a section switch, then a deep
 * link.
 */
package com.bellazo.android.ui.main;

import android.net.Uri;
import android.view.View;

/**
 * The upgrade dialogs' button: opens the account section and, in it, the plans screen (the
 * app://plans deep link), as the drawer's Upgrade button does.
 */
final class UpgradeDialogListener implements View.OnClickListener {
    private final MainFragment fragment;

    UpgradeDialogListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The section switch runs first, so the deep link is then followed from the account
        // section's navigation.
        fragment.navigate(NavTarget.ACCOUNT);
        fragment.getNavController().navigate(Uri.parse("app://plans"));
    }
}
