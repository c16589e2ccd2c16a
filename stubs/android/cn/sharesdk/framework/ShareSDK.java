// Stand-in for ShareSDK's cn.sharesdk.framework.ShareSDK (not served): hands out Platforms by name.
package cn.sharesdk.framework;

import android.content.Context;
import android.util.Log;

public class ShareSDK {

	public static void initSDK(Context context) {
		Log.i("ShareSDK", "initSDK");
	}

	public static Platform getPlatform(String name) {
		return new Platform(name);
	}
}
