/*
 * One flag, false until a repository calls setSuccess; isSuccess reads it back for the screen
 * watching the request.
 */
package com.bellazo.android.model;

import com.bellazo.android.repository.data.Resource;

/**
 * Result of asking for a password-reset code: whether the server sent it.
 */
public final class ResetPasswordCodeInfo extends AbstractResourceModelObject<Resource<ResetPasswordCodeInfo>> {

    private boolean success = false;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
