// Stand-in for the Baidu push SDK's com.baidu.android.pushservice.PushManager (not served): calls are only logged.
package com.baidu.android.pushservice;

import android.content.Context;
import android.util.Log;

public class PushManager {

	public static void listTags(Context context) {
		Log.i("PushManager", "listTags");
	}

	public static void unbind(Context context) {
		Log.i("PushManager", "unbind");
	}

	public static void stopWork(Context context) {
		Log.i("PushManager", "stopWork");
	}
}
