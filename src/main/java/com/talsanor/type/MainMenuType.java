/*
 * Int codes 1 to 8 naming the main menu targets: home, activity and huodong pages, template list,
 * person center, friend search, settings and messages.
 */
package com.talsanor.type;

public class MainMenuType {

	public static final int TYPE_OF_HOME_PAGER = 1;
	public static final int TYPE_OF_ACTIVITY_PAGER = 2;
	public static final int TYPE_OF_HUODONG_PAGER = 3;
	public static final int TYPE_OF_TEMPLATE_LIST = 4;
	public static final int TYPE_PERSONCENTER = 5;

	public static final int TYPE_SEACH_FRI = 6;
	public static final int TYPE_SETTING = 7;
	public static final int TYPE_MSG = 8;

	
}
