/*
 * Observers receive it wrapped in a Resource; the id comes from the parsed JSON and responseCode
 * is set afterwards.
 */
package com.bellazo.android.net.dto;

import com.bellazo.android.model.AbstractResourceModelObject;
import com.bellazo.android.repository.data.Resource;

/**
 * The upload endpoint's answer (JSON, read by Retrofit's Gson converter) for one uploaded file:
 * the new image's id, plus the HTTP status code of the upload, which ImageRepository sets.
 */
public final class AlbumImageUploadInfo extends AbstractResourceModelObject<Resource<AlbumImageUploadInfo>> {

    private String id;
    /**
     * Stays 0 until setResponseCode is called, so 0 means no status was recorded.
     */
    private int responseCode;

    public String getId() {
        return id;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }
}
