/*
 * Adapter for search results. It holds the search type and term, caps paging at MAX_PAGES through
 * the MediaAdapter constructor, and always reports the public cache context.
 */
package com.bellazo.android.activity.album;

import android.app.Activity;

import com.bellazo.android.activity.findstuff.SearchType;
import com.bellazo.android.cache.CacheManager;
import com.bellazo.android.service.PbWebImageCache;

public class SearchMediaAdapter extends MediaAdapter {
    private static int MAX_PAGES = 8;

    private SearchType searchType;
    /**
     * Starts as an empty string rather than null.
     */
    private String term = "";

    public SearchMediaAdapter(Activity activity, PbWebImageCache iCache) {
        super(activity, iCache, MAX_PAGES);
    }

    @Override
    public CacheManager.CacheContext getCacheConext() {
        return CacheManager.CacheContext.PUBLIC;
    }

    public void setSearchType(SearchType type) {
        searchType = type;
    }

    public SearchType getSearchType() {
        return searchType;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public String getTerm() {
        return term;
    }
}
