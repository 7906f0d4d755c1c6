/*
 * Finds the device's current city and broadcasts it. onStartCommand checks that GPS or network
 * location is enabled; otherwise it broadcasts a notice at once. When WiFiUtils.isWifi is false it
 * geocodes the provider's last known fix, and otherwise it asks for live updates, which arrive in
 * onLocationChanged. Every fix goes through updateWithNewLocation on the single geocoding thread,
 * which saves the city under "city", moves it to the end of the comma-separated "citySelect"
 * history and broadcasts it. All broadcasts reuse the intent field whose action onCreate sets to
 * "locationAction", the action LocationBroadcastReceiver listens for.
 */
package com.renletro.youshidao.moudle.home.city;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.renletro.youshidao.utils.Utils;
import com.renletro.youshidao.utils.WiFiUtils;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LocationService extends Service implements LocationListener {

	private LocationManager locationManager;
	private static final String TAG = "LocationSvc";

	/**
	 * Also serves as a marker: updateWithNewLocation compares citynameNo with this text to tell a
	 * failed fix from a city name.
	 */
	public String locationFailStr = "定位失败，请重新获取";

	// The geocoder asks the network, so each lookup runs here, one at a time, off the main thread.
	private final ExecutorService geocoding = Executors.newSingleThreadExecutor();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		
		// Set once here, so every sendBroadcast of this shared intent carries the action
		// LocationBroadcastReceiver filters on.
		intent.setAction("locationAction");
	}

	public final boolean isOPen() {
		// 通过GPS卫星定位，定位级别可以精确到街（通过24颗卫星定位，在室外和空旷的地方定位准确、速度快）
		// 通过WLAN或移动网络(3G/2G)确定的位置（也称作AGPS，辅助GPS定位。主要用于在室内或遮盖物（建筑群或茂密的深林等）密集的地方定位）
		boolean gps = locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean network = locationManager
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		if (gps || network) {
			return true;
		}

		return false;
	}

	@Override
	public int onStartCommand(Intent intent, int flag, int startId) {
		LocationProvider netprovider = locationManager
				.getProvider(LocationManager.NETWORK_PROVIDER);
		LocationProvider gpsprovider = locationManager
				.getProvider(LocationManager.GPS_PROVIDER);
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		if (isOPen()) {
			if (!WiFiUtils.isWifi(this)) {
				// The network provider's last fix is preferred; GPS is used only when the device
				// has no network provider.
				LocationProvider provider = netprovider != null ? netprovider : gpsprovider;
				final Location mLocation = locationManager.getLastKnownLocation(provider.getName());
				geocoding.execute(new Runnable() {
					@Override
					public void run() {
						updateWithNewLocation(mLocation);
					}
				});
			} else {
				// Live updates come back through onLocationChanged on this service; the network
				// provider reports at most every 2000 ms and after 10 m of movement, while GPS
				// reports on every change.
				if (locationManager
						.getProvider(LocationManager.NETWORK_PROVIDER) != null) {
					// 若手机装有定位支持，直接请求获取更新
					locationManager.requestLocationUpdates(
							LocationManager.NETWORK_PROVIDER, 2000, 10, this);
				} else if (locationManager
						.getProvider(LocationManager.GPS_PROVIDER) != null) {
					// 若手机装有GPS芯片
					locationManager.requestLocationUpdates(
							LocationManager.GPS_PROVIDER, 0, 0, this);
				} else {
					Toast.makeText(this, "无法定位", Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			// With both providers off nothing is geocoded, and the receiver gets this notice as
			// its location string.
			citynameNo = "位置信息 服务未开启！";
			this.intent.putExtra("location", citynameNo);
			// 发送广播
			sendBroadcast(this.intent);
		}
		return super.onStartCommand(intent, flag, startId);
	}

	@Override
	public void onStart(Intent intent, int startId) {

	}

	@Override
	public boolean stopService(Intent name) {
		return super.stopService(name);
	}

	@Override
	public void onDestroy() {
		// Stops live updates; shutdown lets lookups already queued on the geocoding thread finish
		// but accepts no new ones.
		locationManager.removeUpdates(this);
		geocoding.shutdown();
		super.onDestroy();
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onLocationChanged(final Location location) {
		Log.d(TAG, "Get the current position \n" + location);
		geocoding.execute(new Runnable() {
			@Override
			public void run() {
				updateWithNewLocation(location);
			}
		});
	}

	String citynameNo = "";
	/**
	 * Written by cotainSelectContent with the position of the last matching history entry, and
	 * read right after by updateWithNewLocation; being static, it is shared by every instance.
	 */
	static int index;
	Intent intent = new Intent();

	private void updateWithNewLocation(Location location) {
		String latLongString = null;
		// With a null location the geocoder is still asked for 0.0, 0.0; citynameNo then holds the
		// failure text, which is what gets broadcast unless that lookup returns a locality.
		double lat = 0.0, lng = 0.0;
		if (location != null) {
			lat = location.getLatitude();
			lng = location.getLongitude();
		} else {
			latLongString = "无法获取地理信息";
			citynameNo = locationFailStr;
		}

		List<Address> addList = null;
		Geocoder ge = new Geocoder(this);
		try {
			addList = ge.getFromLocation(lat, lng, 1);
			System.out.println("获取位置_addList.size() == " + addList.size());
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		// With maxResults 1 there is at most one address. An address without a locality counts as no result.
		if (addList != null && addList.size() > 0 && addList.get(0).getLocality() != null) {
			for (int i = 0; i < addList.size(); i++) {
				Address ad = addList.get(i);
				latLongString = ad.getLocality() != null ? ad.getLocality() : "";
			}

			if (!"".equals(latLongString)) {
				citynameNo = "";
			}

			if (!locationFailStr.equals(citynameNo)) {
				// Each "市" character is dropped while the locality is copied into the emptied
				// citynameNo, so "北京市" is saved and broadcast as "北京".
				char[] operatorS = latLongString.toCharArray();
				for (int i = 0; i < operatorS.length; i++) {
					if (!"市".equals(operatorS[i] + "")) {
						citynameNo += operatorS[i] + "";
					}
				}
				// 保存城市名称
				Utils.savePreferences(this, "city", citynameNo);
			}

			// citySelect is a comma-separated history ending in a comma; an empty value starts it
			// with just this city.
			String temp = Utils.getPreferences(this, "citySelect");
			if ("".equals(temp)) {
				temp = citynameNo + ",";
			} else {
				// Example: history "上海,北京," and city "上海". cotainSelectContent sets index to 0, so
				// that entry is skipped and "北京," remains; the city is then appended, giving
				// "北京,上海,".
				if (true == cotainSelectContent(citynameNo, temp)) {
					// 已有该城市时移到末尾
					String[] arr = temp.split(",");
					// This local shadows the field, so the city itself is read as this.citynameNo
					// below.
					String citynameNo = "";
					for (int i = 0; i < arr.length; i++) {
						if (i != index) {
							citynameNo += arr[i] + ",";
						}
					}
					temp = citynameNo + this.citynameNo + ",";
				} else {
					temp += this.citynameNo + ",";
				}
			}
			// 保存搜索历史记录
			Utils.savePreferences(this, "citySelect", temp);
		}

		// Reached on every path through this method, so the receiver gets either a city name or
		// the failure text.
		intent.putExtra("location", citynameNo);
		// 发送广播
		sendBroadcast(intent);
	}

	/**
	 * Returns whether strSearchTerm equals any entry of the comma-separated temp, and leaves in
	 * index the last entry that matched; a null temp returns false.
	 */
	private boolean cotainSelectContent(String strSearchTerm, String temp) {
		if (temp != null) {
			String[] arr = temp.split(",");
			int num = 0;
			for (int i = 0; i < arr.length; i++) {
				if (arr[i].equals(strSearchTerm)) {
					num++;
					index = i;
				}
			}
			if (num > 0) {
				return true;
			}
		}
		return false;
	}

}
