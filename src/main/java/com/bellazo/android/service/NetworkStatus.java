/*
 * Static helpers that read connectivity state from the ConnectivityManager, obtained through the
 * PbApp instance's application context. The get methods return the raw NetworkInfo for Wi-Fi,
 * mobile or the active network. The check methods treat a null NetworkInfo as not connected.
 */
package com.bellazo.android.service;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bellazo.android.PbApp;

public class NetworkStatus {
    @SuppressWarnings("unused")
	private static final String TAG = NetworkStatus.class.getSimpleName();

    public static NetworkInfo getWifiNetworkInfo() {
	    ConnectivityManager connMgr = 
	    		(ConnectivityManager)PbApp.getInstance().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
	    return connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
    }
    
    public static NetworkInfo getMobileNetworkInfo() {
	    ConnectivityManager connMgr =
                (ConnectivityManager)PbApp.getInstance().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
	    return connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
    }
	
	public static NetworkInfo getActiveNetworkInfo() {
	    ConnectivityManager connMgr =
                (ConnectivityManager)PbApp.getInstance().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
	    return connMgr.getActiveNetworkInfo();
	}
	
	public static boolean isConnected() {
		NetworkInfo networkInfo = getActiveNetworkInfo();
		return isConnected(networkInfo);
	}
	
	public static boolean isConnected(NetworkInfo networkInfo) {
		// True only when the info is non-null, available and connected; connecting states count
		// only in isConnectedOrConnecting.
		return networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected();
	}
	
	public static boolean isConnectedOrConnecting() {
		NetworkInfo networkInfo = getActiveNetworkInfo();
		return isConnectedOrConnecting(networkInfo);
	}
	
	public static boolean isConnectedOrConnecting(NetworkInfo networkInfo) {
		return networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnectedOrConnecting();
	}
	
	public static boolean isNetworkWiFi() {
		NetworkInfo active = getActiveNetworkInfo();
		// Checks the type of the active network, so the result is false whenever no network is
		// active.
		return active != null && active.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
