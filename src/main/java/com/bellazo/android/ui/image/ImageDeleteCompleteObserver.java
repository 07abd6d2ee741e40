/*
 * LiveData observer that closes the image screen when a deletion result arrives and that result
 * reports success.
 */
package com.bellazo.android.ui.image;

import androidx.lifecycle.Observer;

import com.bellazo.android.model.SuccessInfo;

/**
 * Leaves the image info screen once the shown image has been deleted on the server.
 */
class ImageDeleteCompleteObserver implements Observer<SuccessInfo> {
    private final ImageInfoFragment fragment;

    ImageDeleteCompleteObserver(ImageInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(SuccessInfo info) {
        // A null result, or one the server marked as failed, keeps the screen open.
        if (info != null && info.wasSuccessful()) {
            fragment.navigateUp();
        }
    }
}
