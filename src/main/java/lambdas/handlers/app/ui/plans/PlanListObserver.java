/*
 * Observer that stores each new list in the adapter's planList and then calls notifyDataSetChanged
 * so the rows are redrawn. The list is assigned by reference, not copied, and a null list is
 * stored as given.
 */
package lambdas.handlers.app.ui.plans;

import androidx.lifecycle.Observer;

import com.bellazo.android.model.SubscriptionPlanInfo;
import com.bellazo.android.ui.plans.PlanPageFragment;

import java.util.List;

/**
 * Puts a page's plans into its list (missing in the first commit; written from PlanPageFragment,
 * its caller).
 */
public final class PlanListObserver implements Observer<List<SubscriptionPlanInfo>> {
    private final PlanPageFragment.PlanAdapter adapter;

    public PlanListObserver(PlanPageFragment.PlanAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onChanged(List<SubscriptionPlanInfo> plans) {
        adapter.planList = plans;
        adapter.notifyDataSetChanged();
    }
}
