/*
 * Serves tutorial fragments to a pager through FragmentStatePagerAdapter, one page per list entry
 * in list order, reading the caller's list by reference.
 */
package com.bellazo.android.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class TutorialAdapter extends FragmentStatePagerAdapter {
     ArrayList<Fragment> listfrag;
    public TutorialAdapter(FragmentManager fm,ArrayList<Fragment> list_frag) {
        super(fm);
        listfrag = list_frag;
    }

    @Override
    public int getCount() {
        return listfrag.size();
    }

    @Override
    public Fragment getItem(int position) {
        return listfrag.get(position);
    }
}
