/*
 * A holder that SearchAsyncTask fills from one SearchStrategy response and passes to its success
 * listener. It pairs the term and type that were searched with the returned media list and the
 * reported total. All fields are final, but the media list is kept as the reference given, not
 * copied.
 */
package com.bellazo.android.activity.findstuff;

import com.bellazo.api.service.model.Media;

import java.util.List;

/** The first page of a search: its term, type, media and how many there are in all. */
public class SearchResults {

    private final String term;
    private final SearchType searchType;
    private final List<Media> primaryMedia;
    private final int totalResults;

    public SearchResults(String term, SearchType searchType, List<Media> primaryMedia, int totalResults) {
        this.term = term;
        this.searchType = searchType;
        this.primaryMedia = primaryMedia;
        this.totalResults = totalResults;
    }

    public String getTerm() {
        return term;
    }

    public SearchType getSearchType() {
        return searchType;
    }

    public List<Media> getPrimaryMedia() {
        return primaryMedia;
    }

    public int getTotalResults() {
        return totalResults;
    }
}
