/*
 * The click first logs the analytics action. Then, before anything asynchronous starts, it looks
 * up the plans screen's view model through the page's parent fragment. Next it asks BillingService
 * to charge the plan's id, total price and currency. Only a PAID answer goes on to the account
 * repository's subscription update. That update reports back through an observer: SUCCESS reloads
 * the user profile, and ERROR puts the repository's message into the view model. Both failure
 * paths, billing and repository, end in setErrorMessage, so the screen shows every error through
 * one channel.
 */
package lambdas.handlers.app.ui.plans;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.bellazo.android.R;
import com.bellazo.android.app.App;
import com.bellazo.android.model.SubscriptionPlanInfo;
import com.bellazo.android.ui.plans.PlanPageFragment;
import com.bellazo.android.ui.plans.PlansViewModel;

import java.util.Collections;

import billing.BillingService;

/**
 * A plan's buy button (missing in the first commit; written from PlanPageFragment, its caller):
 * the plan is paid through the billing service; once paid the subscription moves to the plan and
 * the plans screen shows the new current plan. A purchase that is not paid leaves the plan as it
 * was, and the plans screen says so through its error message.
 */
public final class PlanButtonClickListener implements View.OnClickListener {
    private final PlanPageFragment.PlanViewHolder holder;
    private final SubscriptionPlanInfo info;

    public PlanButtonClickListener(PlanPageFragment.PlanViewHolder holder, SubscriptionPlanInfo info) {
        this.holder = holder;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        // Logged on every tap, before billing is even asked, so the analytics count taps rather
        // than purchases.
        App.serviceLocator.getAnalyticsProvider().upgradePlanViewAction(info.getTitle());
        // The page lives in the plans screen's child fragment manager; the screen's view model
        // shows the current plan and the errors.
        Fragment plansFragment = FragmentManager.findFragment(holder.planView).requireParentFragment();
        // Found while the holder's view is still attached. The billing callback below then uses
        // this view model instead of looking it up again later.
        PlansViewModel viewModel = new ViewModelProvider(plansFragment).get(PlansViewModel.class);
        BillingService.purchase(info.getPlanId(), info.getTotalPrice(), info.getCurrency(), answer -> {
            // Every answer other than PAID takes this branch. The return keeps the subscription
            // update from running.
            if (answer != BillingService.Answer.PAID) {
                // The error string is formatted with the plan's title, so the message names the
                // plan that was not paid for.
                viewModel.setErrorMessage(holder.context.getString(R.string.plans_purchase_unpaid, info.getTitle()));
                return;
            }
            // The outcome is not read from the returned object at once; it arrives later through
            // the observer added just below.
            SubscriptionPlanInfo result = App.serviceLocator.getAccountRepository()
                    .updateSubscription(info.getPlanId(), false, null, Collections.emptyList());
            result.addObserver((observable, resource) -> {
                // Only SUCCESS and ERROR act. Any other status the observer sees does nothing, so
                // the observer may be called more than once before one of these two.
                switch (resource.getStatus()) {
                    case SUCCESS:
                        // Reloading the profile is what brings the new current plan onto the plans
                        // screen.
                        viewModel.getUserProfile();
                        break;
                    case ERROR:
                        viewModel.setErrorMessage(resource.getError());
                        break;
                }
            });
        });
    }
}
