/*
 * Returns the packages installed on the device, as reported by the PackageManager.
 */
package com.talsanor.fz.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.List;

public class InstallPackageUtil {

	/**
	 * 获取手机上已安装的应用
	 */
	public static List<PackageInfo> getAllApps(Context context) {
		// Flag 0 asks for the basic PackageInfo fields only, without activities or permissions.
		return context.getPackageManager().getInstalledPackages(0);
	}
}
