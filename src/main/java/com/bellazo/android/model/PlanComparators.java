/*
 * Holds one shared comparator; the class cannot be instantiated.
 */
package com.bellazo.android.model;

import java.util.Comparator;

/**
 * Orders subscription plans as the plan lists show them: cheapest first (the free plan leads),
 * and for the same price the shorter billing cycle first.
 */
public final class PlanComparators {

    public static final Comparator<SubscriptionPlanInfo> PLAN_ORDER = (a, b) -> {
        // Double.compare orders the plans by total price, lowest first.
        final int byPrice = Double.compare(a.getTotalPrice(), b.getTotalPrice());
        if (byPrice != 0) {
            return byPrice;
        }
        return Integer.compare(months(a), months(b));
    };

    private PlanComparators() {
    }

    private static int months(SubscriptionPlanInfo plan) {
        // A plan with no billing cycle counts as 0 months, so at an equal price it sorts before,
        // say, a 12-month plan.
        return plan.getBillingCycleMonths() == null ? 0 : plan.getBillingCycleMonths();
    }
}
