/*
 * Dialog button listener that hands a deep-link Uri to the fragment's NavController, which
 * resolves it to a destination.
 */
package com.bellazo.android.ui.image;

import android.content.DialogInterface;
import android.net.Uri;

/**
 * The "not editable" dialog's upgrade button: opens the plans screen through its deep link, as the
 * drawer's upgrade button does.
 */
class UpgradeClickListener implements DialogInterface.OnClickListener {
    private final ImageInfoFragment fragment;

    UpgradeClickListener(ImageInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The which argument is ignored, so any dialog button given this listener navigates.
        fragment.getNavController().navigate(Uri.parse("app://plans"));
    }
}
