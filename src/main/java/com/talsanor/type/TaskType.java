/*
 * Int codes 1 to 5 for task modes, from AD_WEB through AD_POST, in the order their comments list
 * them.
 */
package com.talsanor.type;

public class TaskType {

	/**
	 * 1 网页模式
	 */
	public static final int AD_WEB = 1;
	/**
	 * 2 用户模式
	 */
	public static final int AD_USER = 2;
	/**
	 * 3 标签模式
	 */
	public static final int AD_TAG = 3;
	/**
	 * 4 活动模式
	 */
	public static final int AD_ACTIVITY = 4;
	/**
	 * 5 定仔模式
	 */
	public static final int AD_POST = 5;
}
