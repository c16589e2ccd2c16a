/*
 * Thin wrappers: each method passes the context to one static Baidu PushManager call and returns
 * nothing.
 */
package com.talsanor.fz.util;

import android.content.Context;

import com.baidu.android.pushservice.PushManager;

/**
 * 百度推送：退出登录时解除本设备的推送
 */
public class PushUtils {

	/**
	 * 列出本设备的推送标签
	 */
	public static void listTags(Context context) {
		PushManager.listTags(context);
	}

	/**
	 * 解除推送绑定
	 */
	public static void unBindPush(Context context) {
		PushManager.unbind(context);
	}

	/**
	 * 停止推送服务
	 */
	public static void stopPushWork(Context context) {
		PushManager.stopWork(context);
	}
}
