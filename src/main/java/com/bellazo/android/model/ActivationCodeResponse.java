/*
 * A single success flag, false until a repository calls setSuccess; observers receive it wrapped
 * in a Resource.
 */
package com.bellazo.android.model;

import com.bellazo.android.repository.data.Resource;

/**
 * Result of resending the account activation code: whether the server sent it.
 */
public final class ActivationCodeResponse extends AbstractResourceModelObject<Resource<ActivationCodeResponse>> {

    private boolean success = false;

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
