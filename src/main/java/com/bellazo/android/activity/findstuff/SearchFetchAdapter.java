/*
 * Connects MediaFetcher's paging to SearchAsyncTask. Each doFetch starts a task for one page of
 * the current term and type, then reports the outcome back through fetchSuccess or fetchFail,
 * passing the same task. Term and type must be set before the first fetch; the type starts as
 * MEDIA.
 */
package com.bellazo.android.activity.findstuff;

import android.content.Context;
import android.os.AsyncTask;

import com.bellazo.android.api.MediaFetcher;

/** Pages through the results of the search shown in Find Stuff, for MediaFetcher. */
public class SearchFetchAdapter extends MediaFetcher {

    private static final long serialVersionUID = 1L;

    private String searchTerm;
    private SearchType searchType = SearchType.MEDIA;

    public SearchFetchAdapter(Context context) {
        super(context);
    }

    public void setSearchTerm(String searchTerm) {
        this.searchTerm = searchTerm;
        // The term also becomes the fetcher's title.
        setTitle(searchTerm);
    }

    public void setSearchType(SearchType searchType) {
        this.searchType = searchType;
    }

    @Override
    protected AsyncTask doFetch(final int pageNum) {
        final SearchAsyncTask task = new SearchAsyncTask(mContext);
        task.setOnSuccessListener(new SearchAsyncTask.OnSuccessListener() {
            public void onSuccess(SearchResults results) {
                fetchSuccess(task, results.getPrimaryMedia(), pageNum, results.getTotalResults());
            }
        });
        task.setOnFailureListener(new SearchAsyncTask.OnFailureListener() {
            public void onFailure() {
                fetchFail(task);
            }
        });
        // The page number travels as text because SearchAsyncTask takes only strings; the task
        // parses it back.
        task.execute(searchTerm, searchType.toString(), String.valueOf(pageNum));
        // The running task goes back to the caller of doFetch.
        return task;
    }
}
