/*
 * Extends the raw AbstractResourceModelObject, hence the rawtypes suppression; setUserTags keeps
 * the given list itself.
 */
package com.bellazo.android.model;

import java.util.List;

/**
 * The user's tags that match a pattern.
 */
@SuppressWarnings("rawtypes")
public final class UserTagsInfo extends AbstractResourceModelObject {

    private List<String> userTags;

    public void setUserTags(List<String> userTags) {
        this.userTags = userTags;
    }
}
