/*
 * Fixes the tab order as JOIN then SIGN_IN and turns a requested tab into its pager index, which
 * is posted as an event.
 */
package com.bellazo.android.ui.login;

import androidx.lifecycle.ViewModel;

import com.bellazo.android.util.LiveEvent;

import java.util.ArrayList;

public class LoginViewModel extends ViewModel {
    private final LiveEvent<Integer> tabChangeEvent = new LiveEvent<>();
    private ArrayList<LoginTab> tabs = new ArrayList<>();

    public LoginViewModel() {
        tabs.add(LoginTab.JOIN);
        tabs.add(LoginTab.SIGN_IN);
    }

    public LiveEvent<Integer> getTabChangeEvent() {
        return tabChangeEvent;
    }

    public ArrayList<LoginTab> getTabs() {
        return tabs;
    }

    public void setCurrentTab(LoginTab currentTab) {
        // indexOf gives 0 for JOIN and 1 for SIGN_IN, and -1 for a tab that is not in the list.
        tabChangeEvent.setValue(tabs.indexOf(currentTab));
    }
}
