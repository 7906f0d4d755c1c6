/*
 * Reports whether the device's active network is connected over WiFi; it returns false when the
 * connectivity service is missing or no network is active.
 */
package com.renletro.youshidao.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class WiFiUtils {

	/**
	 * 当前是否连着 WiFi
	 */
	public static boolean isWifi(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		// All three checks must hold: an active network exists, it is connected, and its type is
		// WiFi.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
