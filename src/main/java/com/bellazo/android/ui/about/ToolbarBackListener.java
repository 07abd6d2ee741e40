/*
 * A click handler that sends the hosting fragment up its navigation stack.
 */
package com.bellazo.android.ui.about;

import android.view.View;

import com.bellazo.android.app.BaseFragment;

/**
 * The about screen's toolbar button: up to the account screen (missing in the first commit;
 * written from AboutFragment, its caller).
 */
final class ToolbarBackListener implements View.OnClickListener {
    private final BaseFragment fragment;

    ToolbarBackListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // It goes through BaseFragment.navigateUp, so the fragment decides the destination.
        fragment.navigateUp();
    }
}
