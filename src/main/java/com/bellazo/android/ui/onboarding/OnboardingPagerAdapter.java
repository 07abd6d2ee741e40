/*
 * Supplies one OnboardingPageFragment per onboarding item to a ViewPager, building each page from
 * the item at its position.
 */
package com.bellazo.android.ui.onboarding;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.bellazo.android.model.OnboardingItem;

import java.util.List;

public class OnboardingPagerAdapter extends FragmentStatePagerAdapter {
    private List<OnboardingItem> items;

    public OnboardingPagerAdapter(FragmentManager fm) {
        // With this behavior only the visible page is resumed, and the neighbouring pages stop at
        // STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public int getCount() {
        // Reports 0 pages until setItems is called, so getItem is not asked for a position before
        // items exist.
        return items != null ? items.size() : 0;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return OnboardingPageFragment.newInstance(items.get(position));
    }

    public void setItems(List<OnboardingItem> items) {
        this.items = items;
        // Tells the pager that the count changed, so it asks for pages again.
        notifyDataSetChanged();
    }
}
