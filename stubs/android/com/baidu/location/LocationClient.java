// Stand-in for the Baidu location SDK's com.baidu.location.LocationClient (not served): start() delivers one fix, from the system properties fz.location.lat / fz.location.lon (default 31.2304, 121.4737), to each registered listener on the main thread.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocationClient {

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		final BDLocation location = new BDLocation(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()),
				BDLocation.TypeNetWorkLocation, Double.parseDouble(System.getProperty("fz.location.lat", "31.2304")),
				Double.parseDouble(System.getProperty("fz.location.lon", "121.4737")), 100f);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (BDLocationListener listener : listeners) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}
}
