/*
 * Holds the list of direct links, which a repository sets and observers read.
 */
package com.bellazo.android.model;

import com.bellazo.android.repository.data.Resource;

import java.util.List;

/**
 * The direct links of the images asked for, in the order of their ids.
 */
public final class DirectLinksInfo extends AbstractResourceModelObject<Resource<DirectLinksInfo>> {

    /**
     * Null until setDirectLinks is called; the setter keeps the given list itself, not a copy.
     */
    private List<String> directLinks;

    public List<String> getDirectLinks() {
        return directLinks;
    }

    public void setDirectLinks(List<String> directLinks) {
        this.directLinks = directLinks;
    }
}
