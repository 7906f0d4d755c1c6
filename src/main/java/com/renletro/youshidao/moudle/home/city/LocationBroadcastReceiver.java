/*
 * Relays location results: for a broadcast whose action is "locationAction", it hands the
 * "location" string extra (a city name or a failure message sent by LocationService) to the
 * listener's updateView.
 */
package com.renletro.youshidao.moudle.home.city;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renletro.youshidao.listener.LocationReceiverListener;

public class LocationBroadcastReceiver extends BroadcastReceiver {

	private LocationReceiverListener listener;

	public LocationBroadcastReceiver(LocationReceiverListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		System.out.println("定位广播开始");
		String action = intent.getAction();
		if (!action.equals("locationAction")) {
			return;
		}

		String location = intent.getStringExtra("location");
		listener.updateView(location);
	}

}
