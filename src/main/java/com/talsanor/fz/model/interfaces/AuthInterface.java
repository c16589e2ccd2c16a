package com.talsanor.fz.model.interfaces;

import android.content.Intent;

import com.talsanor.fz.vo.share.SnsUserInfo;

/**
 * 授权接口 分享 和分享登录
 *
 */
public interface AuthInterface {

	/**
	 * 授权结果回调
	 *
	 */
	public interface AuthCallBack {
		/**
		 * On failure the callback receives a message string instead of user info.
		 */
		public void onFail(String msg);
		/**
		 * On success it receives the user info obtained by the authorization.
		 */
		public void onSuccess(SnsUserInfo snsUserInfo);
	}

	/**
	 * 发起授权
	 * @param callBack 回调接口
	 */
	public void auth(AuthCallBack callBack);
	
	/**
	 * 透传 onActivityResult 参数
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) throws Exception;

	/**
	 * 清除授权接收
	 */
	public void clearAuthReceiver() throws Exception;
	
}
