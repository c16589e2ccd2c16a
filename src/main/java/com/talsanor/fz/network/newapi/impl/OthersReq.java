/*
 * Groups miscellaneous requests: tasks, trends, feedback, messages, comments, likes, and bulk
 * follow or invite. Each is built from Const.getBasicParameters() plus its own fields and sent
 * through the inherited commonRequest. Replies reach the caller only through the RequestCallback,
 * parsed into OtherResp, ActivityResp or BaseResp as each method specifies. getTrends is the only
 * method that derives a value, choosing its count from the page index.
 */
package com.talsanor.fz.network.newapi.impl;

import com.talsanor.fz.network.Const;
import com.talsanor.fz.network.tools.BaseNetworkReq;
import com.talsanor.fz.network.tools.ILoveGameParameters;
import com.talsanor.fz.network.tools.RequestCallback;
import com.talsanor.fz.vo.BaseResp;
import com.talsanor.fz.vo.home.ActivityResp;
import com.talsanor.fz.vo.user63.OtherResp;

public class OthersReq extends BaseNetworkReq {
	private static String TASK_LIST_4080 = "4080";
	private static String TRENDS_4071 = "4071";
	private static String CONTACTS_4081 = "4081";
	private static String GET_COTNACTS_4082 = "4082";
	private static String USER_MSG_4077 = "4077";
	private static String TRENDS_AC_DETAIL_4087 = "4087";
	private static String SEND_COMMENT_4092 = "4092";
	private static String SEND_LIKE_4091 = "4091";
	private static String FOLLOW_ALL = "4101";
	private static String INVITE_ALL = "4102";
	private static String TRENDS_4079 = "4079";

	public static void getTaskList(RequestCallback<OtherResp> callBack) {
		ILoveGameParameters pms = Const.getBasicParameters();
		commonRequest(TASK_LIST_4080, OtherResp.class, pms, callBack);
	}

	/**
	 * 
	 * @param pageIndex
	 * @param callBack
	 */
	public static void getTrends(int pageIndex,
			RequestCallback<ActivityResp> callBack) {
		// Worked cases: pageIndex 1 gives count 11, and pageIndex 2 or higher gives 10. A
		// pageIndex of 0 or a negative value also keeps 11, because only values above 1 lower the
		// count.
		int count = 11; // 第一次加载的时候，需要返回11个
		if (pageIndex > 1)
			count = 10;
		ILoveGameParameters pms = Const.getBasicParameters();
		// This is the only request here that pages by page number rather than by a prevID or
		// noticeID.
		pms.put("page", pageIndex);
		pms.put("count", count);
		commonRequest(TRENDS_4071, ActivityResp.class, pms, callBack);
	}

	public static void getTrendsPopular(RequestCallback<OtherResp> callBack) {
		ILoveGameParameters pms = Const.getBasicParameters();
		commonRequest(TRENDS_4079, OtherResp.class, pms, callBack);
	}

	/**
	 * 提交问题和反馈
	 * 
	 * @param content
	 * @param callBack
	 */
	public static void submitContacts(String content,
			RequestCallback<BaseResp> callBack) {
		ILoveGameParameters pms = Const.getBasicParameters();
		pms.put("content", content);
		commonRequest(CONTACTS_4081, BaseResp.class, pms, callBack);
	}

	/**
	 * 获取问答列表
	 * 
	 * @param prevID
	 * @param count
	 * @param type
	 * @param callBack
	 */
	public static void getContacts(long prevID, int count, int type,
			RequestCallback<OtherResp> callBack) {

		ILoveGameParameters pms = Const.getBasicParameters();
		// prevID, count and type are all forwarded unchanged, with no check on their range.
		pms.put("prevID", prevID);
		pms.put("count", count);
		pms.put("type", type);
		commonRequest(GET_COTNACTS_4082, OtherResp.class, pms, callBack);
	}

	/**
	 * 获取消息列表
	 * 
	 * @param noticeID
	 * @param count
	 * @param type
	 * @param callBack
	 */
	public static void getMsg(long noticeID, int count, int type,
			RequestCallback<OtherResp> callBack) {

		ILoveGameParameters pms = Const.getBasicParameters();
		// Pages by noticeID rather than prevID; count and type are passed through as given.
		pms.put("noticeID", noticeID);
		pms.put("count", count);
		pms.put("type", type);
		commonRequest(USER_MSG_4077, OtherResp.class, pms, callBack);
	}

	/**
	 * 动态详情
	 * 
	 * @param activityID
	 * @param callBack
	 */
	public static void getAcDetail(long activityID,
			RequestCallback<OtherResp> callBack) {

		ILoveGameParameters pms = Const.getBasicParameters();
		pms.put("activityID", activityID);
		commonRequest(TRENDS_AC_DETAIL_4087, OtherResp.class, pms, callBack);
	}

	/**
	 * 发评论
	 * 
	 * @param postID
	 * @param postTalsanorID
	 * @param content
	 * @param checkTime
	 * @param callBack
	 */
	public static void sendComment(long postID, long postTalsanorID,
			String content, long checkTime, RequestCallback<BaseResp> callBack) {

		// checkTime comes from the caller here, whereas PostContentReq.postTimeLineData stamps
		// System.currentTimeMillis() itself.
		ILoveGameParameters pms = Const.getBasicParameters();
		pms.put("postID", postID);
		pms.put("postTalsanorID", postTalsanorID);
		pms.put("content", content);
		pms.put("checkTime", checkTime);
		commonRequest(SEND_COMMENT_4092, BaseResp.class, pms, callBack);
	}

	/**
	 * 点赞
	 * 
	 * @param postID
	 * @param postTalsanorID
	 * @param type
	 * @param callBack
	 */
	public static void sendLike(long postID, long postTalsanorID, int type,
			RequestCallback<OtherResp> callBack) {

		ILoveGameParameters pms = Const.getBasicParameters();
		// type is forwarded unchanged, and unlike sendComment the reply is parsed into OtherResp
		// rather than BaseResp.
		pms.put("postID", postID);
		pms.put("postTalsanorID", postTalsanorID);
		pms.put("type", type);
		commonRequest(SEND_LIKE_4091, OtherResp.class, pms, callBack);
	}

	public static void followAll(RequestCallback<BaseResp> callBack) {
		// Sends no fields beyond the basic parameters; inviteAll is built the same way with its
		// own request type.
		ILoveGameParameters pms = Const.getBasicParameters();
		commonRequest(FOLLOW_ALL, BaseResp.class, pms, callBack);
	}

	public static void inviteAll(RequestCallback<BaseResp> callBack) {
		ILoveGameParameters pms = Const.getBasicParameters();
		commonRequest(INVITE_ALL, BaseResp.class, pms, callBack);
	}
}
