/*
 * Sends a share to a ShareSDK platform through one lazily created shared instance. with() stores
 * the context in a static field, and each to... method stores a platform name from ShareType in
 * the static type. Calls therefore need the order with(), then a to... method, then share(), and
 * every chain uses the values left by the latest with() and to... calls. share() builds
 * ShareParams from the keys in p and hands them to the platform.
 */
package com.talsanor.fz.easyshare;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.talsanor.fz.network.tools.ILoveGameParameters;

/**
 * 分享功能 总控制台
 * 
 */
public class ShareMothod {
	private static ShareMothod shareMothod = null;
	static Context context;
	static String type;
	public static final String IMAGE_PATH = "imagePath";
	public static final String SHARE_TITLE = "title";
	public static final String SHARE_CONTENT = "content";
	public static final String BITMAP_PATH = "bitmapPath";
	public static final String WEB_PATH = "webPath";
	public static final String WEB_URL = "webUrl";

	/**
	 * Being synchronized, this creates the single instance only once; with() and every to...
	 * method return it.
	 */
	public synchronized static ShareMothod getInstance() {
		if (shareMothod == null) {
			shareMothod = new ShareMothod();
		}
		return shareMothod;
	}

	/**
	 * 分享接口
	 * 
	 * @param context
	 */
	public static ShareMothod with(Context context) {
		ShareMothod.context = context;
		return getInstance();
	}

	public ShareMothod toWeibo() {
		type = ShareType.SHARE_WEIBO;
		return getInstance();
	}

	public ShareMothod toWechat() {
		type = ShareType.SHARE_WECHAT;
		return getInstance();
	}

	public ShareMothod toWechatMoment() {
		type = ShareType.SHARE_WECHAT_MOMENT;
		return getInstance();
	}

	public ShareMothod toQZone() {
		type = ShareType.SHARE_TO_QQ_ZONE;
		return getInstance();
	}

	public ShareMothod toQQFriends() {
		type = ShareType.SHARE_TO_QQ_FRIENDS;
		return getInstance();
	}

	/**
	 * 分享函数
	 * 
	 * @param p
	 */
	public void share(ILoveGameParameters p, PlatformActionListener listener) {
		// The SDK is initialised with the stored context before the platform is looked up by name.
		ShareSDK.initSDK(context);
		Platform qq = ShareSDK.getPlatform(type);
		Platform.ShareParams sp = getShareParams(p);
		qq.share(sp);
		qq.setPlatformActionListener(listener);
	}

	/**
	 * 分享
	 * 
	 * @param name
	 */
	public void share(String name) {

	}

	/**
	 * Title and text are set only when non-empty; the text comes from the "content" key written by
	 * ShareDialog.
	 */
	private Platform.ShareParams getShareParams(ILoveGameParameters p) {
		Platform.ShareParams sp = new Platform.ShareParams();
		String title = (String) p.get(SHARE_TITLE);
		if (!TextUtils.isEmpty(title)) {
			sp.setTitle(title);
		}
		String content = (String) p.get(SHARE_CONTENT);
		if (!TextUtils.isEmpty(content)) {
			sp.setText(content);
		}
		// This text type is a default that the matching switch case replaces.
		sp.setShareType(Platform.SHARE_TEXT);
		// Since shareType is PHOTO_LOCAL here, the first case runs: it takes the image from the
		// IMAGE_PATH file and the title link from WEB_URL.
		int shareType = ShareForm.PHOTO_LOCAL;
		switch (shareType) {
		case ShareForm.PHOTO_LOCAL:
			sp.setShareType(Platform.SHARE_IMAGE);
			sp.setImagePath((String) p.get(IMAGE_PATH));
			sp.setTitleUrl((String) p.get(WEB_URL));
			break;
		case ShareForm.PHOTO_BITMAP:
			sp.setShareType(Platform.SHARE_IMAGE);
			sp.setImageData((Bitmap) p.get(BITMAP_PATH));
			break;
		case ShareForm.PHOTO_WEB:
			sp.setShareType(Platform.SHARE_IMAGE);
			sp.setImageUrl((String) p.get(WEB_PATH));
			break;
		case ShareForm.WEB_CONTENT:
			sp.setShareType(Platform.SHARE_WEBPAGE);
			sp.setUrl((String) p.get(WEB_URL));
			sp.setImagePath((String) p.get(IMAGE_PATH));
			break;
		}
		return sp;
	}

}
