/*
 * Builds a fixed in-memory catalogue of subscription plans and returns it already marked as
 * successfully loaded.
 */
package com.bellazo.android.repository;

import com.bellazo.android.model.HostingThresholdInfo;
import com.bellazo.android.model.SubscriptionPlanCollection;
import com.bellazo.android.model.SubscriptionPlanInfo;
import com.bellazo.android.repository.data.Resource;

/**
 * Locally defined subscription plan details.
 */

public class PlansLocalData {

    /**
     * Builds the list of locally defined subscription plans.
     * @return the plans collection, already marked as successfully loaded
     */
    public static SubscriptionPlanCollection getPlans()  {

        SubscriptionPlanCollection collection = new SubscriptionPlanCollection();

        /*** INSERT NEW SUBSCRIPTION PLANS DETAILS HERE ***/
        collection.add(new SubscriptionPlanInfo("free_monthly", "Free", 1, new HostingThresholdInfo(25000000), 250, 2.5E9, 0.00, true, false));
        // Each entry passes an id, a name, 1 or 12 to match the _monthly or _annually suffix, an
        // optional HostingThresholdInfo, two limits that are null for Expert, a price and two
        // flags; only the free plan sets the first flag.
        collection.add(new SubscriptionPlanInfo("beginner_monthly", "Beginner", 1, new HostingThresholdInfo(25000000), 2500, 2.5E10,  5.99, false, true ));
        collection.add(new SubscriptionPlanInfo("intermediate_monthly", "Intermediate", 1, null, 25000, 2.5E11,  7.99, false, true ));
        collection.add(new SubscriptionPlanInfo("expert_monthly", "Expert", 1, null, null, null,  12.99, false, true ));

        collection.add(new SubscriptionPlanInfo("beginner_annually", "Beginner", 12, new HostingThresholdInfo(25000000), 2500, 2.5E10,  64.68, false, true ));
        // Unlike its monthly counterpart, this plan passes a no-argument HostingThresholdInfo
        // instead of null.
        collection.add(new SubscriptionPlanInfo("intermediate_annually", "Intermediate", 12, new HostingThresholdInfo(), 25000, 2.5E11,  86.28, false, true ));
        collection.add(new SubscriptionPlanInfo("expert_annually", "Expert", 12, null, null, null,  140.28, false, true ));


        // Success carries no payload; the plans are read from the collection itself.
        collection.setChangedAndNotifyObservers(Resource.success());
        return collection;
    }
}
