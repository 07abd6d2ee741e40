/*
 * Lets a subclass register the fragment that refreshDisplayedFragment should refresh.
 * displayContent drops that registration whenever it swaps in a new fragment, so a refresh never
 * reaches a replaced fragment.
 */
package com.bellazo.android.activity;

import androidx.fragment.app.Fragment;

import com.bellazo.android.fragment.PbRefreshableFragment;

public class BaseFragmentActivityWithAdActionBanner extends
        BaseFragmentActivityWithAd {
    private PbRefreshableFragment refreshableFragment;

    protected PbRefreshableFragment getRefreshableFragment() {
        return refreshableFragment;
    }

    protected void setRefreshableFragment(
            PbRefreshableFragment refreshableFragment) {
        this.refreshableFragment = refreshableFragment;
    }

    @Override
    public void displayContent(Fragment newFragment, boolean addToBackStack,
            String tag) {
        super.displayContent(newFragment, addToBackStack, tag);
        // since the fragment has changed over
        this.refreshableFragment = null;
    }

    /**
     * Does nothing when no fragment is registered, including right after displayContent.
     */
    public void refreshDisplayedFragment() {
        if (this.refreshableFragment != null) {
            this.refreshableFragment.refresh();
        }
    }
}
