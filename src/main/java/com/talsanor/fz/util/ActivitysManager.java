/*
 * Keeps a static name-to-activity registry so that a flow can close chosen screens, or all of
 * them, from anywhere.
 */
package com.talsanor.fz.util;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * 按名字记录打开的页面，便于流程结束时关闭某一个或全部页面
 */
public class ActivitysManager {

	private static Map<String, Activity> activitys = new HashMap<String, Activity>();

	public static void Add(String name, Activity activity) {
		// A duplicate name replaces the earlier activity without finishing it.
		activitys.put(name, activity);
	}

	public static void finish(String name) {
		// The entry is removed before finishing, so a second call with the same name does nothing.
		Activity activity = activitys.remove(name);
		if (activity != null) {
			activity.finish();
		}
	}

	public static void finishAllActivity() {
		for (Activity activity : activitys.values()) {
			activity.finish();
		}
		// The map is cleared after the loop, not during it, so iterating over the values stays
		// valid.
		activitys.clear();
	}
}
