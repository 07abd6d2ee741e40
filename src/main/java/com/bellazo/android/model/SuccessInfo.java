package com.bellazo.android.model;

import com.bellazo.android.repository.data.Resource;

/**
 * The flag starts false, so an object that was never set reports failure.
 */
public final class SuccessInfo extends AbstractResourceModelObject<Resource<SuccessInfo>> {

    // model object that only conveys whether an operation was successful

    private boolean success = false;

    public SuccessInfo() {
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean wasSuccessful() {
        return success;
    }
}
