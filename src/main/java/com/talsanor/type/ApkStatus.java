/*
 * Int codes for an APK's local state, ranging from absent (0) through present, up to date and
 * downloading to update needed (4).
 */
package com.talsanor.type;

public class ApkStatus {

	/**
	 * 0 不存在
	 */
	public static final int APK_NOT_EXIST = 0;
	/**
	 * 1 存在
	 */
	public static final int APK_IS_EXIST = 1;
	/**
	 * 2  没有新版本
	 */
	public static final int APK_IS_NEW = 2;
	/**
	 * 3 正在下载
	 */
	public static final int APK_IS_DOWNLOAD = 3;
	/**
	 * 4 有新版本需更新
	 */
	public static final int APK_IS_UPDATE = 4;
}
