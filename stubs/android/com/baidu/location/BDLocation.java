// Stand-in for the Baidu location SDK's com.baidu.location.BDLocation (not served): one location fix.
package com.baidu.location;

public class BDLocation {

	// Fix kinds the SDK reports through getLocType(); any other value is a failed fix.
	public static final int TypeGpsLocation = 61;
	public static final int TypeCacheLocation = 65;
	public static final int TypeOffLineLocation = 66;
	public static final int TypeNetWorkLocation = 161;

	private final String time;
	private final int locType;
	private final double latitude, longitude;
	private final float radius;

	BDLocation(String time, int locType, double latitude, double longitude, float radius) {
		this.time = time;
		this.locType = locType;
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
	}

	public String getTime() {
		return time;
	}

	public int getLocType() {
		return locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return radius;
	}
}
