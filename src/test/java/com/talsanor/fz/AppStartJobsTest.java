/*
 * Robolectric tests of start-up through DeviceApp, which stores a previous location, sets a device
 * id and supplies a new fix through system properties before the app's onCreate runs. One test
 * follows the coordinates from the stored values to the fix and back into preferences; the other
 * checks the identity constants and the installed-package list.
 */
package com.talsanor.fz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.annotation.Config;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.telephony.TelephonyManager;

import com.talsanor.fz.network.Const;
import com.talsanor.fz.vo.Customer;

/** The application's own start: device location and identity. */
@Config(application = AppStartJobsTest.DeviceApp.class)
public class AppStartJobsTest extends AppTest {

	static final String IMEI = "864120030012345";

	/** A device that was last seen in Beijing, is now in Shenzhen, and has a phone id. */
	public static class DeviceApp extends TestUIApplication {
		@Override
		public void onCreate() {
			// Written with commit so the save has finished before super.onCreate reads the
			// preferences.
			getSharedPreferences("fzlnglog", 0).edit().putString("mLatitude", "39.9042").putString("mLongtitude", "116.4074").commit();
			shadowOf((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).setDeviceId(IMEI);
			System.setProperty("fz.location.lat", "22.5431");
			System.setProperty("fz.location.lon", "114.0579");
			try {
				super.onCreate();
			} finally {
				// Cleared even if start-up throws, so the fix does not leak into later tests in
				// this JVM.
				System.clearProperty("fz.location.lat");
				System.clearProperty("fz.location.lon");
			}
		}
	}

	@Test
	public void theLastPlaceIsKnownAtOnceAndTheFixReplacesItAndIsKept() {
		assertEquals("39.9042", Customer.mLatitude);
		assertEquals("116.4074", Customer.mLongtitude);
		// The fix lands asynchronously; waitFor runs the main looper until the latitude changes or
		// ten seconds pass.
		waitFor(() -> "22.5431".equals(Customer.mLatitude));
		assertEquals("114.0579", Customer.mLongtitude);
		SharedPreferences prefs = app().getSharedPreferences("fzlnglog", 0);
		assertEquals("22.5431", prefs.getString("mLatitude", null));
		assertEquals("114.0579", prefs.getString("mLongtitude", null));
	}

	@Test
	public void theStartRecordsThePhoneIdAndTheInstalledApps() {
		assertEquals(IMEI, Const.IMEI);
		assertEquals(IMEI, Const.UUID);
		boolean self = false;
		for (PackageInfo p : UIApplication.allInstallPackages)
			self |= p.packageName.equals(app().getPackageName());
		assertTrue(self);
	}
}
