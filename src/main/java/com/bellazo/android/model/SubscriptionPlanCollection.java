/*
 * Keeps subscription plans in a list that is sorted lazily by PlanComparators.PLAN_ORDER. add
 * marks the list as unsorted, and get or getPlans sort it once before reading.
 */
package com.bellazo.android.model;

import com.bellazo.android.repository.data.Resource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;


public final class SubscriptionPlanCollection extends AbstractResourceModelObject<Resource<SubscriptionPlanCollection>> {

    public static final int DEFAULT_INDEX = 0;

    private final ArrayList<SubscriptionPlanInfo> plans = new ArrayList<>();
    /**
     * Stays true after a sort until the next add, so repeated reads do not sort again.
     */
    private boolean sorted = false;

    public SubscriptionPlanCollection() {
        //default constructor
    }

    private void sort() {
        if (!sorted) {
            Collections.sort(plans, PlanComparators.PLAN_ORDER);
            sorted = true;
        }
    }

    public void add(SubscriptionPlanInfo plan) {
        plans.add(plan);
        sorted = false;
    }

    public SubscriptionPlanInfo get(int index) {
        sort();
        return plans.get(index);
    }

    public List<SubscriptionPlanInfo> getPlans() {
        sort();
        // Returns the stored list itself. Items added to it directly do not reset the sorted flag,
        // so later calls to get will not sort them; use add instead.
        return plans;
    }

    public int size() {
        // Does not sort, because the order of the plans does not change how many there are.
        return plans.size();
    }
}
