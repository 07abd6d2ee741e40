package com.bellazo.android.net;

import android.content.Context;
import android.util.Log;

import com.apollographql.apollo.api.cache.http.HttpCachePolicy;
import com.apollographql.apollo.interceptor.ApolloInterceptor;
import com.apollographql.apollo.internal.subscription.RealSubscriptionManager;
import com.bellazo.android.app.AppExecutors;
import com.bellazo.android.app.ConfigManager;
import com.bellazo.android.model.AuthenticatedUserInfo;
import com.bellazo.android.util.AppPreferences;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import l.b.a.b;
import l.b.a.f;
import l.b.a.g.p.d;
import l.b.a.h.b.e;
import l.b.a.o.k_2;
import l.f.a.f0.a;

import o.m_2;
import o.t;
import o.u;
import o.x;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * ApiService class used to build the GraphQL client and keep the session data of the authenticated user.
 */
public class ApiService {

    private final b client;
    public final u clientIdentificationInterceptor = a.a;
    private AppPreferences sharedPreferences;
    private String username;
    private String authToken;

    private static final String LOGTAG = ConfigManager.buildTag(ApiService.class);
    private static final String CACHE_DB_NAME = "apollo_cache_db";
    public static String DATA_EQUALS_NULL_ERROR_MESSAGE = "data==null";

    private static final String BASE_URL = ConfigManager.getApiHost();
    /**
     * Passed to the memory cache as its max size: 1024 * 10 = 10240.
     */
    private static int MEMORY_CACHE_FACTORY_MAX_SIZE = 1024 * 10;

    public ApiService(Context context, AppExecutors appExecutors, AppPreferences prefs) {
        sharedPreferences = prefs;
        // The SQLite cache helper below receives this application context, so a passed-in Activity
        // is not kept alive by the client.
        context = context.getApplicationContext();

        x.b okHttpBuilder = new x.b();
        ExecutorService networkIO = appExecutors.networkIO();
        okHttpBuilder.c(new m_2(networkIO));

        if (ConfigManager.isDeepDebug(ApiService.class)) {
            HttpLoggingInterceptor logging = createLoggingInterceptor();
            okHttpBuilder.b(logging);
        }

        okHttpBuilder.a(clientIdentificationInterceptor);
        x okHttpClient = new x(okHttpBuilder);

        // memory cache chained with an SQLite cache
        int evictionPolicyConstant = l.b.a.h.b.h.a.a;
        d maxSizeBytes = d.g((long) MEMORY_CACHE_FACTORY_MAX_SIZE);
        l.b.a.g.p.a absent = l.b.a.g.p.a.o;
        l.b.a.h.b.h.a evictionPolicy = new l.b.a.h.b.h.a(maxSizeBytes, absent, absent, absent, absent, absent);
        e memoryCache = new l.b.a.h.b.h.b(evictionPolicy);
        l.b.a.h.b.i.a sqlHelper = new l.b.a.h.b.i.a(context, CACHE_DB_NAME);
        l.b.a.h.b.i.b sqlCache = new l.b.a.h.b.i.b(sqlHelper);
        k.o.a.g(sqlCache, "factory == null");
        // walk to the last factory of the chain and append the SQLite cache there
        for (; memoryCache.a_4.e(); memoryCache = (e) memoryCache.a_4.d()) {}
        memoryCache.a_4 = new l.b.a.g.p.e<>(sqlCache);

        // set the apolloClient with defaults
        b.a builder = new b.a();
        String serverUrl = BASE_URL;
        k.o.a.g(serverUrl, "serverUrl == null");
        t parsedUrl = null;
        try {
            t.a urlBuilder = new t.a();
            // If BASE_URL cannot be parsed, builder.b stays null. The check tagged "serverUrl is
            // null" further down is the only place that reacts to it.
            urlBuilder.d(null, serverUrl);
            parsedUrl = urlBuilder.b();
        } catch (IllegalArgumentException ignored) {
            // an unparsable server url stays null
        }
        builder.b = parsedUrl;
        k.o.a.g(okHttpClient, "okHttpClient is null");
        k.o.a.g(okHttpClient, "factory == null");
        builder.a_4 = okHttpClient;
        HttpCachePolicy.a cachePolicy = HttpCachePolicy.a;
        k.o.a.g(cachePolicy, "cachePolicy == null");
        builder.d = cachePolicy;
        ApolloAppInterceptor appInterceptor = new ApolloAppInterceptor();
        builder.i.add(appInterceptor);
        k.o.a.g(builder.b, "serverUrl is null");
        d<f> loggerOption = builder.h;
        l.b.a.l.b apolloLogger = new l.b.a.l.b(loggerOption);
        o.d.a callFactory = builder.a_4;
        if (callFactory == null) {
            x.b defaultOkHttpBuilder = new x.b();
            callFactory = new x(defaultOkHttpBuilder);
        }
        TimeUnit unit = TimeUnit.SECONDS;
        SynchronousQueue<Runnable> queue = new SynchronousQueue<>();
        l.b.a.a threadFactory = new l.b.a.a(builder);
        // No threads are kept when idle. The SynchronousQueue hands each task straight to a
        // thread, so a new thread is started whenever none is free. Idle threads end after 60
        // seconds.
        ThreadPoolExecutor dispatcher = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, unit, queue, threadFactory);
        k_2 scalarTypeAdapters = new k_2(builder.g);
        l.b.a.h.b.a apolloStore = l.b.a.h.b.a.a;
        l.b.a.l.n.b noSubscriptions = new l.b.a.l.n.a();
        d<l.b.a.p.a.b> transportFactory = builder.j;
        // A real subscription manager is built only when the builder holds a transport factory.
        // Otherwise subscriptions go to the no-op manager.
        l.b.a.l.n.b subscriptionManager = transportFactory.e()
                ? new RealSubscriptionManager(scalarTypeAdapters, transportFactory.d(),
                        builder.k.h(Collections.emptyMap()), dispatcher, builder.l_3) : noSubscriptions;
        t clientServerUrl = builder.b;
        HttpCachePolicy.a defaultCachePolicy = builder.d;
        l.b.a.j.b responseFetcher = builder.e;
        l.b.a.h.a cacheHeaders = builder.f;
        List<ApolloInterceptor> interceptors = builder.i;
        client = new b(clientServerUrl, callFactory, null, apolloStore, scalarTypeAdapters, dispatcher,
                defaultCachePolicy, responseFetcher, cacheHeaders, apolloLogger, interceptors, false,
                subscriptionManager, false, false);
    }

    /**
     * Create the HttpLoggingInterceptor. In debug mode the detail request information is logged.
     * @return The HTTP log interceptor.
     */
    private HttpLoggingInterceptor createLoggingInterceptor() {
        HttpLoggingInterceptor.Logger httpLogger = level -> Log.i(HttpLoggingInterceptor.class.getSimpleName(), level);
        HttpLoggingInterceptor logging =
                new HttpLoggingInterceptor(httpLogger);
        // Bodies are logged only in debug builds. In deep-debug mode without debug, the
        // interceptor is still added but logs nothing.
        if (ConfigManager.isDebug()) {
            logging.d(HttpLoggingInterceptor.Level.BODY);
        } else {
            logging.d(HttpLoggingInterceptor.Level.NONE);
        }
        return logging;
    }

    /**
     * Get app preference instance.
     * @return - The preference.
     */
    public AppPreferences getAppPreferences() {
        return sharedPreferences != null ? sharedPreferences : null;
    }

    /**
     * Get the Authorization token.
     * @return The Authorization token.
     */
    public String getAuthorizationToken() {
        // The token is loaded lazily from preferences and then kept in memory. This needs a
        // non-null sharedPreferences.
        if (authToken == null)
            authToken = sharedPreferences.getAuthenticationToken();

        return authToken;
    }

    public l.b.a.b getClient() {
        return client;
    }

    /**
     * Get the login username.
     * @return The login username.
     */
    public String getLoginUsername() {
        return sharedPreferences.getLoginUsername();
    }

    /**
     * Get the username.
     * @return The username, or an empty string when none is stored.
     */
    public String getUsername() {
        // If preferences hold no username, the field stays null and preferences are read again on
        // every call. Callers get "" rather than null.
        if (username == null)
            username = sharedPreferences.getUsername();

        return username == null ? "" : username;
    }

    /**
     * Invalidate the authentication token.
     */
    public void invalidateToken() {
        // Only the in-memory copy is cleared. The next getAuthorizationToken call reads the token
        // from preferences again.
        authToken = null;
    }

    /**
     * Clear the cached username and authentication token.
     */
    public void logout() {
        // Preferences are not touched here. The getters reload whatever is still stored there.
        username = null;
        authToken = null;
    }

    /**
     * Set authenticated user information to in-memory object.
     * @param authenticated Authenticated user info.
     */
    public void setAuthenticatedUserInfo(AuthenticatedUserInfo authenticated) {
        // Only the in-memory fields are set here; nothing is written to preferences.
        username = authenticated.getUsername();
        authToken = authenticated.getToken();
    }
}
