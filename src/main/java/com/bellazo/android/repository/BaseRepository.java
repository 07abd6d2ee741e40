/*
 * Subclasses use the header builders when sending a query and call the handlers from their Apollo
 * callbacks. Every error path except the album hasErrors runs through fail. fail reports the
 * operation to analytics and, when a result holder is given, posts a Resource error to it. The
 * hasErrors checks tell the callback whether it must stop before reading the data.
 */
package com.bellazo.android.repository;

import android.util.Log;

import com.apollographql.apollo.ApolloClient;
import com.apollographql.apollo.api.Error;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.exception.ApolloException;
import com.apollographql.apollo.request.RequestHeaders;
import com.bellazo.android.model.AbstractResourceModelObject;
import com.bellazo.android.net.ApiService;
import com.bellazo.android.net.RequestUtil;
import com.bellazo.android.repository.data.Resource;
import com.bellazo.android.service.AnalyticsProvider;

/**
 * Base of the GraphQL repositories: the Apollo client of the ApiService, the request headers the
 * calls send, and the shared handlers that turn a failed call into an error on the result holder
 * that the caller observes (and an operation-failed analytics event).
 */
public abstract class BaseRepository {

    /**
     * Used when a failure carries no message of its own.
     */
    static final String UNKNOWN_ERROR_MESSAGE = "Unknown error";
    static final String EMPTY_RESPONSE_ERROR_MESSAGE = "empty response";

    protected final ApiService apiService;
    protected final ApolloClient client;
    protected final AnalyticsProvider analyticsProvider;

    public BaseRepository(ApiService apiService, AnalyticsProvider analyticsProvider) {
        this.apiService = apiService;
        // The client is taken from apiService once, here, and shared by all calls of this
        // repository.
        this.client = apiService.getClient();
        this.analyticsProvider = analyticsProvider;
    }

    public ApiService getApiService() {
        return apiService;
    }

    /** Authorization with the stored JWT, plus a fresh X-Correlation-Id. */
    protected RequestHeaders getAuthenticationHeaders() {
        // Starts from the correlation-id headers and adds Authorization on top of them.
        return RequestUtil.buildCorrelationIdOnly().toBuilder()
                .addHeader("Authorization", bearer())
                .build();
    }

    /** Authorization with the stored JWT only. */
    protected RequestHeaders getAuthenticationHeaderOnly() {
        return RequestHeaders.builder().addHeader("Authorization", bearer()).build();
    }

    /** Only a fresh X-Correlation-Id, for the calls made before there is a token. */
    protected RequestHeaders getXCorrelationIdOnly() {
        return RequestUtil.buildCorrelationIdOnly();
    }

    private String bearer() {
        // The token is read on every call, so a new token applies from the next request on.
        return "Bearer " + apiService.getAuthorizationToken();
    }

    /**
     * When the response carries GraphQL errors, the first one's message becomes the holder's error
     * and true is returned; the data part is then not to be read.
     */
    protected boolean hasErrors(String tag, Response<?> response, GraphqlOperation operation,
                                AbstractResourceModelObject info) {
        if (!response.hasErrors()) {
            return false;
        }
        // Only the first error is used; any others are dropped.
        Error error = response.errors().get(0);
        // Concatenating with "" turns a null message into the text null rather than throwing.
        String message = "" + error.message();
        Log.w(tag, operation + ": " + message);
        fail(operation, message, info);
        return true;
    }

    /** The same check, for the album calls, which report no analytics. */
    @SuppressWarnings("unchecked")
    protected boolean hasErrors(Response<?> response, AbstractResourceModelObject info) {
        // Unlike fail, this overload needs a non-null info, and it writes no log and no analytics
        // event.
        if (!response.hasErrors()) {
            return false;
        }
        // The raw holder takes the error Resource unchecked, hence the suppression.
        info.setChangedAndNotifyObservers(Resource.error("" + response.errors().get(0).message()));
        return true;
    }

    /** The call did not complete (network, HTTP or parse failure). */
    protected void commonOnFailureHandler(String tag, ApolloException e, GraphqlOperation operation,
                                          AbstractResourceModelObject info) {
        // A null exception message falls back to Unknown error, so the holder and analytics always
        // get text.
        String message = e.getMessage() != null ? e.getMessage() : UNKNOWN_ERROR_MESSAGE;
        Log.w(tag, operation + " failed", e);
        fail(operation, message, info);
    }

    /** The response had neither errors nor data. */
    protected void commonDataEqualsNullHandler(String tag, GraphqlOperation operation,
                                               AbstractResourceModelObject info) {
        Log.w(tag, operation + ": " + ApiService.DATA_EQUALS_NULL_ERROR_MESSAGE);
        // Uses ApiService's shared message so this case reads the same everywhere.
        fail(operation, ApiService.DATA_EQUALS_NULL_ERROR_MESSAGE, info);
    }

    /** The response had data, but not the field the call asked for. */
    protected void commonEmptyResponseHandler(String tag, GraphqlOperation operation,
                                              AbstractResourceModelObject info) {
        Log.w(tag, operation + ": " + EMPTY_RESPONSE_ERROR_MESSAGE);
        fail(operation, EMPTY_RESPONSE_ERROR_MESSAGE, info);
    }

    @SuppressWarnings("unchecked")
    private void fail(GraphqlOperation operation, String message, AbstractResourceModelObject info) {
        // Analytics is always told first; a null info means the caller wants only the event, and
        // nothing is posted.
        analyticsProvider.operationFailed(operation, message);
        if (info != null) {
            // Observers receive an error Resource carrying the message.
            info.setChangedAndNotifyObservers(Resource.error(message));
        }
    }
}
