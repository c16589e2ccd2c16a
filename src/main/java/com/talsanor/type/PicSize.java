/*
 * Qiniu imageView2 query suffixes that are appended to image URLs to get a JPEG at quality 85 and
 * a width of 450, 300 or 150.
 */
package com.talsanor.type;

/**
 * 图片固定尺寸规格
 */
public class PicSize {

	public static String QINIU_450 = "?imageView2/2/w/450/q/85/format/jpeg";
	public static String QINIU_300 = "?imageView2/2/w/300/q/85/format/jpeg";
	public static String QINIU_150 = "?imageView2/2/w/150/q/85/format/jpeg";
}
