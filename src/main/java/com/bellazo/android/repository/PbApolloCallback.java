package com.bellazo.android.repository;

import com.apollographql.apollo.ApolloCall;
import com.apollographql.apollo.api.Error;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.exception.ApolloException;
import com.bellazo.android.model.AbstractResourceModelObject;
import com.bellazo.android.repository.data.Resource;

import java.util.List;

/**
 * Abstract class designed to accept a response from Apollo and handle the data with the instance passed to the constructor
 *
 * @param <T> The type of the data element passed back in the response
 * @param <R> The type of the Resource.
 */
public abstract class PbApolloCallback<T, R extends AbstractResourceModelObject<Resource<?>>> extends ApolloCall.Callback<T> {

    /**
     * Compared against each error message when a response has errors.
     */
    private static final String UNAUTHORIZED_ERROR = "Invalid Authorization header format";
    private static final String UNKNOWN_ERROR = "Unknown error";

    private final R resource;

    /**
     * Default constructor
     *
     * @param resource the instance that will hold the data
     */
    public PbApolloCallback(R resource) {
        this.resource = resource;
    }

    /**
     * Checks if the response is successful. When it has errors, it sets the {@link Resource#error} to the resource
     * @param response incoming response
     * @param resource the instance that will hold the data
     * @return <code>true</code> when response has errors and <code>false</code> when it is successful
     */
    private boolean hasErrors(Response<?> response, R resource) {
        // Only the first error reaches the resource; the "" + turns a null message into the text
        // "null" instead of passing null on.
        if (response.hasErrors()) {
            Error error = response.errors().get(0);
            resource.setChangedAndNotifyObservers(Resource.error("" + error.message()));
            return true;
        }
        return false;
    }

    @Override
    public void onFailure(ApolloException e) {
        // An exception without a message gets UNKNOWN_ERROR, so Resource.error is never given null
        // here.
        String message = e.getMessage();
        if (message == null) {
            message = UNKNOWN_ERROR;
        }
        resource.setChangedAndNotifyObservers(Resource.error(message));
    }

    /**
     * Handles incoming value. Checks for possible error and if errors were found, set it in {@link #resource}. If it succeeds, then it passes
     * the incoming value to {@link #onResponse(Object)}
     * @param response incoming response from Apollo
     */
    @Override
    public void onResponse(Response<T> response) {
        // On errors the data part is never passed to the subclass, even when some data came back.
        if (hasErrors(response, resource)) {
            List<Error> errors = response.errors();
            for (Error error : errors) {
                if (UNAUTHORIZED_ERROR.equals(error.message())) {
                }
            }
            return;
        }
        // response.data() can be null when the server sent neither errors nor data, so subclasses must
        // handle a null argument.
        onResponse(response.data());
    }

    /**
     * Receives the data of a response that had no errors; the argument may be null.
     */
    public abstract void onResponse(T data);

}
