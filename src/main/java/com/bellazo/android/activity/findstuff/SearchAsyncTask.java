/*
 * Runs one page of a search off the main thread. It hands a SearchResults to the success listener,
 * or calls the failure listener on an API error or an empty result. The term, type text and page
 * arrive as strings through execute and become a SearchStrategy with the user's page size. The
 * strategy's media and total then form the result. Listeners are read on the main thread when the
 * task finishes.
 */
package com.bellazo.android.activity.findstuff;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.bellazo.android.PbApp;
import com.bellazo.api.service.SearchStrategy;
import com.bellazo.api.service.exception.APIException;

/**
 * Runs a search: params are the term, the search type's text and optionally the page (1 when
 * absent). No results count as a failure.
 */
public class SearchAsyncTask extends AsyncTask<String, Void, SearchResults> {

    private static final String TAG = "SearchAsyncTask";

    public interface OnSuccessListener {
        void onSuccess(SearchResults results);
    }

    public interface OnFailureListener {
        void onFailure();
    }

    private final Context context;
    private OnSuccessListener onSuccessListener;
    private OnFailureListener onFailureListener;

    public SearchAsyncTask(Context context) {
        this.context = context;
    }

    public void setOnSuccessListener(OnSuccessListener listener) {
        this.onSuccessListener = listener;
    }

    public void setOnFailureListener(OnFailureListener listener) {
        this.onFailureListener = listener;
    }

    @Override
    protected SearchResults doInBackground(String... params) {
        String term = params[0];
        // An unknown type text becomes MEDIA, so the request below always carries one of the
        // enum's API names.
        SearchType type = SearchType.fromString(params[1]);
        // The third parameter must parse as an int; without it the first page, 1, is fetched.
        int page = params.length > 2 ? Integer.parseInt(params[2]) : 1;
        SearchStrategy strategy = new SearchStrategy(term, type.toString(), page, PbApp.getPerPage(context));
        try {
            PbApp.getApiService().execute(strategy);
        } catch (APIException e) {
            Log.e(TAG, "Search failed: " + term, e);
            return null;
        }
        // A total of zero goes to the failure listener, just like a request error.
        if (strategy.getTotalResults() == 0) {
            return null;
        }
        return new SearchResults(term, type, strategy.getMedia(), strategy.getTotalResults());
    }

    @Override
    protected void onPostExecute(SearchResults results) {
        // Runs on the main thread; a missing listener means the outcome is dropped silently.
        if (results != null) {
            if (onSuccessListener != null) onSuccessListener.onSuccess(results);
        } else if (onFailureListener != null) {
            onFailureListener.onFailure();
        }
    }
}
