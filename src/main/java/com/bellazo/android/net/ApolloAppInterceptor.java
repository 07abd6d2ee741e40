/*
 * Wraps the caller's callback for each GraphQL call so that any response with a parsed body is
 * checked before it is passed on. Failure, fetch and completion events go straight through. If the
 * first error in a response carries one of three token rejection messages, the global navigator
 * logs the user out, and the response is still delivered.
 */
package com.bellazo.android.net;

import com.apollographql.apollo.api.Error;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.interceptor.ApolloInterceptor;
import com.apollographql.apollo.interceptor.ApolloInterceptorChain;
import com.bellazo.android.app.App;

import java.util.concurrent.Executor;

public class ApolloAppInterceptor implements ApolloInterceptor {

    @Override
    public void interceptAsync(InterceptorRequest request, ApolloInterceptorChain chain,
                               Executor dispatcher,
                               final ApolloInterceptor.CallBack callback) {

        ApolloInterceptor.CallBack callbackWrapper = new ApolloInterceptor.CallBack() {
            @Override
            public void onFailure(com.apollographql.apollo.exception.ApolloException exception) {
                callback.onFailure(exception);
            }

            @Override
            public void onFetch(FetchSourceType fetchSourceType) {
                callback.onFetch(fetchSourceType);
            }

            @Override
            public void onResponse(InterceptorResponse response) {
                if (response.parsedResponse.isPresent()) {
                    // Only the first error is inspected: errors ["jwt expired", "x"] cause a
                    // logout, but ["x", "jwt expired"] do not.
                    Response errors = response.parsedResponse.get();
                    if (errors.hasErrors()) {
                        // a rejected JWT forces the user to log out
                        String error = ((Error) errors.errors().get(0)).message() + "";
                        // Matches are exact and case-sensitive.
                        if (error.equals("jwt malformed") || error.equals("jwt expired")
                                || error.equals("invalid signature")) {
                            App.serviceLocator.getGlobalNavigator().logout();
                        }
                    }
                }
                // Delivered even after a logout, so the caller still sees the errors.
                callback.onResponse(response);

            }

            @Override
            public void onCompleted() {
                callback.onCompleted();
            }
        };

        // turn back the processing to the rest of graph
        chain.proceedAsync(request, dispatcher, callbackWrapper);
    }

    /**
     * Holds no resources, so there is nothing to release.
     */
    @Override
    public void dispose() {

    }
}
