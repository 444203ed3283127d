/*
 * Asks the platform's connectivity service, through the given Context, whether any network is up
 * before a fetch.
 */
package com.jalvirex;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network (WIFI or mobile) to fetch the forecast over.
 */
public class WIFIInternetConnectionDetector {

	private final Context context;

	public WIFIInternetConnectionDetector(Context context) {
		this.context = context;
	}

	/**
	 * True when the active network is connected; false when there is none or it is not connected.
	 */
	public boolean checkMobileInternetConn() {
		// The service is looked up on every call, so a network change made after construction is
		// still seen.
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
