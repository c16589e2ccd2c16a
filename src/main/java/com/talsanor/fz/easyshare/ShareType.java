package com.talsanor.fz.easyshare;

/**
 * 分享种类
 * 
 */
public class ShareType {
	// QQ好友
	public static final String SHARE_TO_QQ_FRIENDS = "QQ";
	// QQ空间
	public static final String SHARE_TO_QQ_ZONE = "QZone";
	// 微博
	public static final String SHARE_WEIBO = "SinaWeibo";
	// 微信好友
	public static final String SHARE_WECHAT = "Wechat";
	// 朋友圈
	public static final String SHARE_WECHAT_MOMENT = "WechatMoments";
}
