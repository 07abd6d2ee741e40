/*
 * Fetches one level of the Find Stuff category tree off the main thread and reports it through one
 * of two listeners. doInBackground either returns early on a leaf category or runs a
 * FindStuffCategoriesStrategy through the shared API service and wraps its categories.
 * onPostExecute then picks the listener by whether that result is null. Listeners must be set
 * before execute, because they are read only when the result arrives.
 */
package com.bellazo.android.activity.findstuff;

import android.os.AsyncTask;
import android.util.Log;

import com.bellazo.android.PbApp;
import com.bellazo.api.service.FindStuffCategoriesStrategy;
import com.bellazo.api.service.exception.APIException;

import java.util.List;

/**
 * Loads Find Stuff categories: the top level for a null category, else the children of the one
 * given (its own entry when it has none).
 */
public class FindStuffAsyncTask extends AsyncTask<TypedFindStuffCategory, Void, List<TypedFindStuffCategory>> {

    private static final String TAG = "FindStuffAsyncTask";

    public interface OnSuccessListener {
        void onSuccess(List<TypedFindStuffCategory> categories);
    }

    public interface OnFailureListener {
        void onFailure();
    }

    private final PbApp app;
    private OnSuccessListener onSuccessListener;
    private OnFailureListener onFailureListener;

    public FindStuffAsyncTask(PbApp app) {
        this.app = app;
    }

    public void setOnSuccessListener(OnSuccessListener listener) {
        this.onSuccessListener = listener;
    }

    public void setOnFailureListener(OnFailureListener listener) {
        this.onFailureListener = listener;
    }

    @Override
    protected List<TypedFindStuffCategory> doInBackground(TypedFindStuffCategory... params) {
        // No argument and an explicit null both mean the top level.
        TypedFindStuffCategory parent = params.length > 0 ? params[0] : null;
        // A leaf makes no request: the result is a one-entry list holding the very object that was
        // passed in.
        if (parent != null && parent.getCategory().getCategories().isEmpty()) {
            return java.util.Collections.singletonList(parent);
        }
        FindStuffCategoriesStrategy strategy = new FindStuffCategoriesStrategy(
                parent == null ? null : parent.getCategory().getName());
        try {
            PbApp.getApiService().execute(strategy);
            return TypedFindStuffCategory.wrap(strategy.getCategories());
        } catch (APIException e) {
            Log.e(TAG, "Unable to load categories", e);
            // Null is the failure signal; an empty category list from the server still counts as
            // success.
            return null;
        }
    }

    @Override
    protected void onPostExecute(List<TypedFindStuffCategory> result) {
        // Runs on the main thread; when the matching listener is missing, the outcome is dropped
        // silently.
        if (result != null) {
            if (onSuccessListener != null) onSuccessListener.onSuccess(result);
        } else if (onFailureListener != null) {
            onFailureListener.onFailure();
        }
    }
}
