/*
 * Profile data plus a token that has a getter but no setter in this class.
 */
package com.bellazo.android.model;

import com.bellazo.android.repository.data.Resource;

public final class VerifiedEmailInfo extends AbstractUserProfileInfo<Resource<VerifiedEmailInfo>> {

    private String token;

    public VerifiedEmailInfo() {
    }

    public String getToken() {
        return token;
    }
}
