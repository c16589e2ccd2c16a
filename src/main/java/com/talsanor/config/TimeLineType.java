/*
 * Holds the two item type codes for the home page list, 0 and 1.
 */
package com.talsanor.config;

public class TimeLineType {

	/**
	 * 主页列表项类型
	 */
	public static final int HOME_PAGE_ITEM_TYPE_FRIST = 0;
	public static final int HOME_PAGE_ITEM_TYPE_SEC = 1;
}
