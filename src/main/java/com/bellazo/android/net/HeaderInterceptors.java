/*
 * Four stateless OkHttp interceptors. Each rebuilds the request with extra headers and passes it
 * on, returning the response untouched.
 */
package com.bellazo.android.net;

import android.os.Build;

import com.bellazo.android.app.App;

import okhttp3.Interceptor;

/**
 * The header interceptors that ApiService and RemoteImagesService add to their OkHttp clients: the
 * GraphQL client identifies itself with Apollo's client-awareness headers, every client sends the
 * app's user agent, and the image clients say which bodies they accept.
 */
final class HeaderInterceptors {
    private HeaderInterceptors() {}

    /**
     * header() replaces any earlier value of the same name; with version name 2.1.0 and code 45,
     * the version header reads 2.1.0-45.
     */
    static final Interceptor CLIENT_IDENTIFICATION = chain -> chain.proceed(chain.request().newBuilder()
            .header("apollographql-client-name", "bellazo-android")
            .header("apollographql-client-version", App.getVersionName() + "-" + App.getVersionCode())
            .build());

    /**
     * Built on every request, for example Bellazo/2.1.0 (Android 10).
     */
    static final Interceptor USER_AGENT = chain -> chain.proceed(chain.request().newBuilder()
            .header("User-Agent", "Bellazo/" + App.getVersionName() + " (Android " + Build.VERSION.RELEASE + ")")
            .build());

    static final Interceptor DOWNLOAD_HEADERS = chain -> chain.proceed(chain.request().newBuilder()
            .header("Accept", "image/*, video/*")
            .build());

    static final Interceptor UPLOAD_HEADERS = chain -> chain.proceed(chain.request().newBuilder()
            .header("Accept", "application/json")
            .build());
}
