package com.google.android.gms.safetynet;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

/**
 * Stand-in for Play services' SafetyNet entry point (part N: the app's reCAPTCHA check).
 * The served play-services-safetynet loads under Robolectric but never answers there (no Play
 * services app on the device), so this one hands out a SafetyNetClient that answers at once.
 */
public final class SafetyNet {

    /** The API's descriptor; the stand-in connects to no service, so it builds no client. */
    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>("SafetyNet.API",
            new Api.AbstractClientBuilder<Api.Client, Api.ApiOptions.NoOptions>() {
                @Override
                public Api.Client buildClient(Context context, Looper looper, ClientSettings settings,
                                              Api.ApiOptions.NoOptions options,
                                              GoogleApiClient.ConnectionCallbacks callbacks,
                                              GoogleApiClient.OnConnectionFailedListener failedListener) {
                    throw new UnsupportedOperationException("no Play services: the SafetyNet stand-in connects to nothing");
                }
            }, new Api.ClientKey<>());

    private SafetyNet() {
    }

    public static SafetyNetClient getClient(Context context) {
        return new SafetyNetClient(context);
    }
}
