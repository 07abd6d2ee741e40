/*
 * Backs the plans screen with the fixed tab order and the user's current plan. getUserProfile
 * watches the profile load and switches the loading state on and off. On success it posts the
 * subscription's plan to currentPlan, which PlansFragment shows above the tabs. INFO and ERROR
 * statuses end loading and set the error message.
 */
package com.bellazo.android.ui.plans;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.bellazo.android.app.BaseViewModel;
import com.bellazo.android.model.SubscriptionInfo;
import com.bellazo.android.model.SubscriptionPlanInfo;
import com.bellazo.android.model.UserProfileInfo;
import com.bellazo.android.repository.AccountRepository;

import java.util.ArrayList;
import java.util.List;

public class PlansViewModel extends BaseViewModel {
    private final AccountRepository accountRepo = serviceLocator.getAccountRepository();
    private final MutableLiveData<SubscriptionPlanInfo> currentPlan = new MutableLiveData<>();

    /**
     * @return the current subscription plan
     */
    public LiveData<SubscriptionPlanInfo> getCurrentPlan() {
        return currentPlan;
    }

    /**
     * @return pages to display (monthly / annually)
     */
    public List<PlanPageFragment.Page> getPages() {
        // Returns a new list on each call, in the order the pager's tab titles expect: MONTHLY at
        // 0, ANNUALLY at 1.
        List<PlanPageFragment.Page> pages = new ArrayList<>();
        pages.add(PlanPageFragment.Page.MONTHLY);
        pages.add(PlanPageFragment.Page.ANNUALLY);
        return pages;
    }

    /**
     * Loads user's current plan information
     */
    public void getUserProfile() {
        UserProfileInfo profileInfo = accountRepo.getUserProfile();
        profileInfo.addObserver((observable, arg) -> {
            switch (arg.getStatus()) {
                case LOADING:
                    setLoading(true);
                    break;
                case SUCCESS: {
                    setLoading(false);
                    SubscriptionInfo subscription = profileInfo.getSubscription();
                    // postValue lets the profile notify from any thread; observers receive the
                    // plan once the main thread handles the update.
                    currentPlan.postValue(subscription.getPlan());
                    break;
                }
                case INFO:
                case ERROR:
                    setLoading(false);
                    setErrorMessage(arg.getError());
                    break;
            }
        });
    }
}
