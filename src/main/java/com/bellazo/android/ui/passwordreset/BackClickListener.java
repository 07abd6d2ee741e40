/*
 * Click listener that delegates to the fragment's up navigation; the clicked view is ignored, so
 * it can be set on any back control.
 */
package com.bellazo.android.ui.passwordreset;

import android.view.View;

/**
 * The forgot-password screen's back button: back to the sign-in screen.
 */
final class BackClickListener implements View.OnClickListener {
    private final ForgotPasswordFragment fragment;

    BackClickListener(ForgotPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.navigateUp();
    }
}
