/*
 * Int codes for the source of a share's image; ShareMothod switches on them.
 */
package com.talsanor.fz.easyshare;

public class ShareForm {
	/** 本地图片 */
	public static final int PHOTO_LOCAL = 0;
	/** 直接是bitmap */
	public static final int PHOTO_BITMAP = 1;
	/** 网络地址图片 */
	public static final int PHOTO_WEB = 2;
	/** 网页内容 */
	public static final int WEB_CONTENT = 3;
}
