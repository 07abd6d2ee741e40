/*
 * Wraps a single update token string, which is set and read through one setter and one getter.
 */
package com.bellazo.android.model;

import androidx.annotation.Keep;

import com.bellazo.android.repository.data.Resource;

@Keep
public class UpdateTokenInfo extends AbstractResourceModelObject<Resource<UpdateTokenInfo>> {

    private String updateToken;

    public UpdateTokenInfo() {
    }

    public String getUpdateToken() {
        return updateToken;
    }

    public void setUpdateToken(String updateToken) {
        this.updateToken = updateToken;
    }
}
