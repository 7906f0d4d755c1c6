/*
 * Reports whether an active network is connected; it returns false when there is no connectivity
 * service or no active network.
 */
package com.renletro.youshidao.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络是否可用（只检查，不提示；后台线程也会调用）
 */
public class IsNet {

	public static boolean isNets(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
