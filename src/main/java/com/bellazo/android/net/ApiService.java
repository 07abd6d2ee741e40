package com.bellazo.android.net;

import android.content.Context;
import android.util.Log;

import com.apollographql.apollo.api.cache.http.HttpCachePolicy;
import com.bellazo.android.app.AppExecutors;
import com.bellazo.android.app.ConfigManager;
import com.bellazo.android.model.AuthenticatedUserInfo;
import com.bellazo.android.util.AppPreferences;

import java.util.concurrent.ExecutorService;

import com.apollographql.apollo.ApolloClient;
import com.apollographql.apollo.api.internal.Utils;
import com.apollographql.apollo.cache.normalized.NormalizedCacheFactory;
import com.apollographql.apollo.cache.normalized.lru.EvictionPolicy;
import com.apollographql.apollo.cache.normalized.lru.LruNormalizedCacheFactory;
import com.apollographql.apollo.cache.normalized.sql.ApolloSqlHelper;
import com.apollographql.apollo.cache.normalized.sql.SqlNormalizedCacheFactory;

import okhttp3.Dispatcher;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * ApiService class used to build the GraphQL client and keep the session data of the authenticated user.
 */
public class ApiService {

    private final ApolloClient client;
    public final Interceptor clientIdentificationInterceptor = HeaderInterceptors.CLIENT_IDENTIFICATION;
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

        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
        ExecutorService networkIO = appExecutors.networkIO();
        okHttpBuilder.dispatcher(new Dispatcher(networkIO));

        if (ConfigManager.isDeepDebug(ApiService.class)) {
            HttpLoggingInterceptor logging = createLoggingInterceptor();
            okHttpBuilder.addNetworkInterceptor(logging);
        }

        okHttpBuilder.addInterceptor(clientIdentificationInterceptor);
        OkHttpClient okHttpClient = okHttpBuilder.build();

        // memory cache chained with an SQLite cache
        EvictionPolicy evictionPolicy = EvictionPolicy.builder().maxSizeBytes((long) MEMORY_CACHE_FACTORY_MAX_SIZE).build();
        NormalizedCacheFactory memoryCache = new LruNormalizedCacheFactory(evictionPolicy);
        ApolloSqlHelper sqlHelper = new ApolloSqlHelper(context, CACHE_DB_NAME);
        SqlNormalizedCacheFactory sqlCache = new SqlNormalizedCacheFactory(sqlHelper);
        // chain walks to the last factory of the chain and appends the SQLite cache there
        memoryCache.chain(sqlCache);

        // set the apolloClient with defaults
        ApolloClient.Builder builder = ApolloClient.builder();
        String serverUrl = BASE_URL;
        Utils.checkNotNull(serverUrl, "serverUrl == null");
        HttpUrl parsedUrl = HttpUrl.parse(serverUrl);
        // an unparsable server url stays null, and build() below rejects it
        if (parsedUrl != null) {
            builder.serverUrl(parsedUrl);
        }
        builder.okHttpClient(okHttpClient);
        builder.defaultHttpCachePolicy(HttpCachePolicy.NETWORK_ONLY);
        ApolloAppInterceptor appInterceptor = new ApolloAppInterceptor();
        builder.addApplicationInterceptor(appInterceptor);
        // No normalized cache is given, so the client has no ApolloStore, and no subscription
        // transport, so subscriptions go to the no-op manager.
        client = builder.build();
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
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        } else {
            logging.setLevel(HttpLoggingInterceptor.Level.NONE);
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

    public ApolloClient getClient() {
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
