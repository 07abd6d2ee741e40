/*
 * Produces the list of plans a tab offers for changing the user's subscription. loadPlans first
 * waits for the user profile to load. It then fetches the allowed plans and removes any plan that
 * is not allowed, not billed for the selected period, or the user's current plan, before posting
 * the rest to plans. Both stages report progress and errors through the loading and error state
 * inherited from BaseViewModel.
 */
package com.bellazo.android.ui.plans;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.bellazo.android.app.BaseViewModel;
import com.bellazo.android.model.SubscriptionPlanCollection;
import com.bellazo.android.model.SubscriptionPlanInfo;
import com.bellazo.android.model.UserProfileInfo;
import com.bellazo.android.repository.AccountRepository;

import java.util.Iterator;
import java.util.List;

public class PlanPageViewModel extends BaseViewModel {
    private final AccountRepository accountRepo = serviceLocator.getAccountRepository();
    private final MutableLiveData<List<SubscriptionPlanInfo>> plans = new MutableLiveData<>();

    /**
     * @return the plans to display
     */
    public LiveData<List<SubscriptionPlanInfo>> getPlans() {
        return plans;
    }

    /**
     * Load plans
     *
     * @param selectedPage Selected tab page normally matching monthly or yearly
     */
    public void loadPlans(PlanPageFragment.Page selectedPage) {
        // The profile has to load successfully before plans are fetched, because its current plan
        // id is needed to leave that plan out of the list.
        UserProfileInfo profileInfo = accountRepo.getUserProfile();
        profileInfo.addObserver((observable, arg) -> {
            switch (arg.getStatus()) {
                case LOADING:
                    setLoading(true);
                    break;
                case SUCCESS: {
                    loadAllowedPlans(selectedPage, profileInfo);
                    break;
                }
                // INFO and ERROR are handled the same way: loading ends and the error carried with
                // the status is passed on to the view.
                case INFO:
                case ERROR:
                    setLoading(false);
                    setErrorMessage(arg.getError());
                    break;
            }
        });
    }

    /**
     * Load plans
     *
     * @param selectedPage      Selected tab page normally matching monthly or yearly
     * @param userProfileInfo   The current user profile including subscription
     */
    private void loadAllowedPlans(PlanPageFragment.Page selectedPage, UserProfileInfo userProfileInfo) {
        // Read once, when the profile has loaded, and compared against each plan id below.
        String currentPlanId = userProfileInfo.getSubscription().getPlan().getPlanId();
        SubscriptionPlanCollection collection = accountRepo.getAllowedSubscriptionPlans();
        collection.addObserver((observable, arg) -> {
            switch (arg.getStatus()) {
                case LOADING:
                    setLoading(true);
                    break;
                case SUCCESS: {
                    setLoading(false);
                    List<SubscriptionPlanInfo> allowedPlans = collection.getPlans();
                    // Entries are removed in place through the iterator; removing from the list
                    // inside a for-each loop would throw ConcurrentModificationException.
                    Iterator<SubscriptionPlanInfo> iterator = allowedPlans.iterator();
                    while (iterator.hasNext()) {
                        SubscriptionPlanInfo plan = iterator.next();
                        boolean hidePlan = false;
                        if (!plan.isAllowed()) {
                            iterator.remove();
                            continue;
                        }
                        // For example, on the MONTHLY tab a plan billed only annually is hidden,
                        // and on either tab the plan matching currentPlanId is removed even when
                        // its billing fits.
                        if (selectedPage == PlanPageFragment.Page.MONTHLY && !plan.isBilledMonthly()) {
                            hidePlan = true;
                        } else if (selectedPage == PlanPageFragment.Page.ANNUALLY && !plan.isBilledAnnually()) {
                            hidePlan = true;
                        }
                        if (hidePlan || currentPlanId.equals(plan.getPlanId())) {
                            iterator.remove();
                        }
                    }
                    // postValue accepts calls from any thread, so this works whichever thread the
                    // collection notifies on; the filtered list may be empty.
                    plans.postValue(allowedPlans);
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
