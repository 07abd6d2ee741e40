/*
 * Supplies the fixed list of five onboarding pages and decides where Skip leads. The constructor
 * builds the list and also records in app preferences that onboarding should not be shown again.
 * That happens as soon as the view model is created, before any page is seen. onSkip checks
 * whether migration should be shown and fires the matching one-shot event for the fragment to
 * navigate on.
 */
package com.bellazo.android.ui.onboarding;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.bellazo.android.R;
import com.bellazo.android.app.BaseViewModel;
import com.bellazo.android.model.OnboardingItem;
import com.bellazo.android.util.LiveEvent;

import java.util.ArrayList;
import java.util.List;

public class OnboardingViewModel extends BaseViewModel {

    /**
     * Set once in the constructor. Observers that attach later still get the list, because
     * LiveData keeps its last value.
     */
    private MutableLiveData<List<OnboardingItem>> items;
    private final LiveEvent<Void> navMigrationEvent;
    private final LiveEvent<Void> navHomeEvent;

    public OnboardingViewModel() {
        items = new MutableLiveData<>();
        navMigrationEvent = new LiveEvent<>();
        navHomeEvent = new LiveEvent<>();

        // The flag is cleared when the view model is created, not when the user finishes or skips
        // the pages.
        serviceLocator.getAppPreferences().putShouldDisplayOnboarding(false);

        List<OnboardingItem> list = new ArrayList<>();

        list.add(new OnboardingItem(
                R.string.onboarding_item_title_1,
                R.string.onboarding_item_copy_1,
                R.drawable.img_onboarding1));

        list.add(new OnboardingItem(
                R.string.onboarding_item_title_2,
                R.string.onboarding_item_copy_2,
                R.drawable.img_onboarding2));

        list.add(new OnboardingItem(
                R.string.onboarding_item_title_3,
                R.string.onboarding_item_copy_3,
                R.drawable.img_onboarding3));

        list.add(new OnboardingItem(
                R.string.onboarding_item_title_4,
                R.string.onboarding_item_copy_4,
                R.drawable.img_onboarding4));

        list.add(new OnboardingItem(
                R.string.onboarding_item_title_5,
                R.string.onboarding_item_copy_5,
                R.drawable.img_onboarding5));

        items.setValue(list);
    }

    public LiveData<List<OnboardingItem>> getItems() {
        return items;
    }

    public LiveEvent<Void> getNavMigrationEvent() {
        return navMigrationEvent;
    }

    public LiveEvent<Void> getNavHomeEvent() {
        return navHomeEvent;
    }

    /**
     * Migration takes priority over home whenever the preference asks for it.
     */
    public void onSkip() {
        if (serviceLocator.getAppPreferences().shouldDisplayMigration()) {
            // Void events carry null, since observers only need to know that the event fired.
            navMigrationEvent.setValue(null);
        } else {
            navHomeEvent.setValue(null);
        }
    }
}
