package com.bellazo.android.net;

import com.apollographql.apollo.interceptor.ApolloInterceptor;
import com.bellazo.android.app.App;

import java.util.concurrent.Executor;

import l.b.a.g.k_2;
import l.b.a.l.k.j_2;

/**
 * Wraps the downstream callback so that GraphQL errors about the JWT log the user out before the
 * response is passed on.
 */
public class ApolloAppInterceptor implements ApolloInterceptor {

    @Override
    public void interceptAsync(b request, l.b.a.k.a chain,
                               Executor dispatcher,
                               final ApolloInterceptor.a callback) {

        ApolloInterceptor.a callbackWrapper = new ApolloInterceptor.a() {
            @Override
            public void a(l.b.a.i.b exception) {
                callback.a(exception);
            }

            @Override
            public void b(FetchSourceType fetchSourceType) {
                callback.b(fetchSourceType);
            }

            @Override
            public void c(c_2 response) {
                if (response.b.e()) {
                    k_2 errors = response.b.d();
                    if (errors.a()) {
                        // a rejected JWT forces the user to log out
                        String error = ((l.b.a.g.a) errors.c.get(0)).a_4 + "";
                        if (error.equals("jwt malformed") || error.equals("jwt expired")
                                || error.equals("invalid signature")) {
                            App.serviceLocator.getGlobalNavigator().logout();
                        }
                    }
                }
                // The response is forwarded in every case, including after a forced logout.
                callback.c(response);

            }

            @Override
            public void d() {
                callback.d();
            }
        };

        // turn back the processing to the rest of graph
        ((j_2) chain).a(request, dispatcher, callbackWrapper);
    }

    @Override
    public void dispose() {

    }
}
