/*
 * Stores boolean flags in the private SharedPreferences file "fz_flags".
 */
package com.talsanor.fz.util;

import android.content.Context;

/**
 * 保存提示类的开关（引导页是否已看过等）
 */
public class SUtils {

	private static final String PREFS_NAME = "fz_flags";

	public static boolean getBooleanData(Context context, String key) {
		// A key that was never saved reads as false.
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(key, false);
	}

	public static void saveBooleanData(Context context, String key, boolean value) {
		// commit writes to disk before returning, so a flag read right after this call sees the
		// new value.
		context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
	}
}
