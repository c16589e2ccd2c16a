package com.talsanor.fz.model.interfaces;

import com.talsanor.fz.vo.share.SnsParams;
import com.talsanor.fz.vo.share.SnsUserInfo;

/**
 * 
 * 
 * 分享、邀请、获取注册信息 接口类
 * 
 *
 */
public interface ISNSInterface extends AuthInterface{
	
	/** 获取注册信息 的回调 */
	public interface GetUserInfoCallBack {
		/**
		 * This has the same shape as AuthCallBack but is a separate type. An AuthCallBack cannot
		 * be passed in its place.
		 */
		public void onFail(String msg);
		public void onSuccess(SnsUserInfo snsUserInfo);
	}
	
	/**
	 * 获取注册信息 
	 * @param userInfo 用户信息
	 * @param callBack 获取用户注册信息的回调
	 */
	public void getRegisterInfo(SnsUserInfo userInfo, GetUserInfoCallBack callBack);
	
	/**
	 * 分享
	 *  @param params 分享参数
	 *  @param responseListener 回调
	 */
	public void share(SnsParams params, SnsParams.SnsResponseListener responseListener);
	
	/**
	 * 
	 * 发表动态
	 * @param params 参数
	 * @param responseListener 回调
	 */
	public void sendSaying(SnsParams params, SnsParams.SnsResponseListener responseListener);
	
	/**
	 * Sends an invitation. Like share, the result comes back through responseListener.
	 */
	public void invite(SnsParams params, SnsParams.SnsResponseListener responseListener) ;
	
	/** 直接分享到微信朋友 */
	public void shareToWeiXinSession(SnsParams params,SnsParams.SnsResponseListener responseListener) ;

	/** 直接分享到微信朋友圈 */
	public void shareToWeiXinTimeLine(SnsParams params,SnsParams.SnsResponseListener responseListener);

}
