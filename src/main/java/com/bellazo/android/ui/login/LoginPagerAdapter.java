/*
 * FragmentPagerAdapter over a list of LoginTab values. The page count and order come straight from
 * the list; each position creates the matching fragment, and its title is the tab's string
 * resource.
 */
package com.bellazo.android.ui.login;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.bellazo.android.ui.login.join.JoinFragment;
import com.bellazo.android.ui.login.signin.SignInRootFragment;

import java.util.List;

/**
 * The login pager's pages, one per tab in LoginViewModel's order: JOIN shows the join form,
 * SIGN_IN the sign-in screen (with its own small graph for the password reset). Each tab's title
 * is its label.
 */
public class LoginPagerAdapter extends FragmentPagerAdapter {
    private final Context context;
    private final List<LoginTab> tabs;

    public LoginPagerAdapter(Context context, FragmentManager fm, List<LoginTab> tabs) {
        // Only the visible page's fragment is resumed; neighbouring pages that the pager keeps
        // stay started, so their resume-time work waits until they are shown.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
        this.tabs = tabs;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Called only when the pager has no fragment yet for that position; any tab other than
        // JOIN falls through to the sign-in screen.
        switch (tabs.get(position)) {
            case JOIN:
                return JoinFragment.newInstance();
            case SIGN_IN:
            default:
                return SignInRootFragment.newInstance();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(tabs.get(position).getLabelRes());
    }
}
