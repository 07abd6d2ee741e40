/*
 * Click listener for the toolbar's navigation icon that delegates to the fragment's own up
 * navigation, the same step the deletion observer takes.
 */
package com.bellazo.android.ui.image;

import android.view.View;

/**
 * The image info toolbar's back arrow: leaves the screen the way it was reached.
 */
class ToolbarNavigationListener implements View.OnClickListener {
    private final ImageInfoFragment fragment;

    ToolbarNavigationListener(ImageInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.navigateUp();
    }
}
