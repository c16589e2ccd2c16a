package com.talsanor.type;

/**
 * App渠道号
 * 
 */
public class FZChannel {

	/**
	 * 安卓
	 */
	public static String ANZHUO = "anzhuo";
	/**
	 * 360
	 */
	public static String QIHU360 = "360";
	/**
	 * 豌豆荚
	 */
	public static String WANDOUJIA = "wandoujia";
	/**
	 * 百度
	 */
	public static String BAIDU = "baidu";
	/**
	 * 91
	 */
	public static String NIGHONE = "91";

	/**
	 * 应用宝
	 */
	public static String YINGYONGBAO = "yyb";
	/**
	 * 小米
	 */
	public static String XIAOMI = "xiaomi";
	/**
	 * 安智
	 */
	public static String ANZHI = "anzhi";
	/**
	 * UC
	 */
	public static String UC = "uc";

	/**
	 * 谷歌
	 */
	public static String GOOGLE = "Google";

	/**
	 * 天拓
	 */
	public static String TIANTUO = "tiantuo";

	/**
	 * 粉丝通
	 */
	public static String FENSITONG = "fensitong";


	/**
	 * 广点通
	 */
	public static String GUANGDIAN = "guangdiantong";
}
