/*
 * Reports connectivity from the active network's state; a missing ConnectivityManager or no active
 * network both yield false.
 */
package com.bellazo.android.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Tells whether the device has a network connection. */
public class NetworkConnectionHelper {
    private final Context mContext;

    public NetworkConnectionHelper(Context context) {
        mContext = context;
    }

    public boolean isConnectingToInternet() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // The network must already be connected; being in the middle of connecting is not enough.
        return info != null && info.isConnected();
    }
}
