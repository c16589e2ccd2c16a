/*
 * Requests new notices by sending only the basic parameters from Const.getBasicParameters()
 * through commonRequest; the reply is parsed into NoticeResp and handed to the callback.
 */
package com.talsanor.fz.network.newapi.impl;

import com.talsanor.fz.network.Const;
import com.talsanor.fz.network.tools.BaseNetworkReq;
import com.talsanor.fz.network.tools.ILoveGameParameters;
import com.talsanor.fz.network.tools.RequestCallback;
import com.talsanor.fz.vo.message.NoticeResp;

public class NoticeReq extends BaseNetworkReq {

	private static final String REQUEST_TYPE_NEW_NOTICE_DATA = "4095";

	/**
	 * 获取新消息
	 * @param callBack
	 */
	public static void getNewNotice(RequestCallback<NoticeResp> callBack) {
		ILoveGameParameters pms = Const.getBasicParameters();
		commonRequest(REQUEST_TYPE_NEW_NOTICE_DATA, NoticeResp.class,
				pms, callBack);
	}

}
