/*
 * Pager adapter that gives each image resource ID its own landing page fragment, so the page count
 * equals the array length.
 */
package com.bellazo.android.ui.landing;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import androidx.fragment.app.FragmentStatePagerAdapter;

public class LandingAdapter extends FragmentStatePagerAdapter {
    private int[] images;

    public LandingAdapter(FragmentManager fm, int[] images) {
        // Only the current page's fragment is resumed.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public Fragment getItem(int position) {
        return LandingPageFragment.newInstance(images[position]);
    }
}
