/*
 * Builds home-feed and post requests. Each method fills Const.getBasicParameters() with its own
 * fields and passes them to the inherited commonRequest with a request type and response class,
 * and results reach the caller only through the callback. getHomeTimeLine is the one method that
 * chooses between two requests: it falls back to getLikedTimeLine when
 * Const.judgeCustomerId(context) is false. Every post call except deletePost identifies the post
 * by postID together with postTalsanorID.
 */
package com.talsanor.fz.network.newapi.impl;

import android.content.Context;

import com.talsanor.fz.network.Const;
import com.talsanor.fz.network.tools.BaseNetworkReq;
import com.talsanor.fz.network.tools.ILoveGameParameters;
import com.talsanor.fz.network.tools.RequestCallback;
import com.talsanor.fz.vo.BaseResp;
import com.talsanor.fz.vo.home.ActivityResp;
import com.talsanor.fz.vo.home.CommentsResp;
import com.talsanor.fz.vo.home.HomeTimeLineResp;
import com.talsanor.fz.vo.home.LikeResp;
import com.talsanor.fz.vo.tags.TagsResp;
import com.talsanor.fz.vo.user63.OtherResp;

public class HomeReq extends BaseNetworkReq {

	private static final String REQUEST_TYPE_GET_HOME_DATA = "4090";
	private static final String REQUEST_TYPE_DELETE_CONTENT_DATA = "4099";
	private static final String REQUEST_TYPE_REPORT_CONTENT_DATA = "4100";
	private static final String REQUEST_TYPE_GET_LIKE_DATA = "4059";
	private static final String REQUEST_TYPE_GET_POST_COMMENTS = "4076";
	private static final String REQUEST_TYPE_GET_TAG_CONTENT_DATA = "4068";

	private static final String STREAM_LIKED_4073 = "4073";
	private static final String AC_POPULAR_4074 = "4074";
	private static final String SINGLE_POST_4103 = "4103";

	public static void getHomeTimeLine(Context context, long prevID,
			int count, RequestCallback<HomeTimeLineResp> callBack) {
		// When judgeCustomerId returns true the home-feed request is sent. Otherwise the same
		// prevID and count go to the liked-stream request. The callback gets a HomeTimeLineResp
		// either way, so the response type does not show which request answered.
		if (Const.judgeCustomerId(context)) {
			ILoveGameParameters pms = Const.getBasicParameters();
			pms.put("prevID", prevID);
			pms.put("count", count);
			commonRequest(REQUEST_TYPE_GET_HOME_DATA,
					HomeTimeLineResp.class, pms, callBack);
		}else{
			getLikedTimeLine(prevID, count, callBack);
		}
	}

	/**
	 * 获取点赞情况
	 * 
	 * @param postID
	 * @param postTalsanorID
	 * @param postType
	 * @param callBack
	 */
	public static void getHomeLikeData(long postID, int postTalsanorID,
			int postType, RequestCallback<LikeResp> callBack) {

		ILoveGameParameters pms = Const.getBasicParameters();
		pms.put("postID", postID);
		// postTalsanorID is an int here but a long in the other post methods, so larger ids cannot
		// be passed to this request.
		pms.put("postTalsanorID", postTalsanorID);
		pms.put("postType", postType);
		commonRequest(REQUEST_TYPE_GET_LIKE_DATA, LikeResp.class, pms,
				callBack);

	}

	public static void getHomeCommentsData(long postID, long postTalsanorID,
			int count, long commentID, RequestCallback<CommentsResp> callBack) {
		ILoveGameParameters pms = Const.getBasicParameters();
		pms.put("postID", postID);
		pms.put("postTalsanorID", postTalsanorID);
		// likeCount is fixed at 6, the caller's count is sent as commentCount, and commentID is
		// forwarded unchanged.
		pms.put("likeCount", 6);
		pms.put("commentID", commentID);
		pms.put("commentCount", count);
		commonRequest(REQUEST_TYPE_GET_POST_COMMENTS, CommentsResp.class,
				pms, callBack);
	}

	/**
	 * 点赞列表
	 * 
	 * @param prevID
	 * @param count
	 * @param callBack
	 */
	public static void getLikedTimeLine(long prevID, int count,
			RequestCallback<HomeTimeLineResp> callBack) {
		// getHomeTimeLine also calls this as its fallback, so a change here alters that path too.
		ILoveGameParameters pms = Const.getBasicParameters();
		pms.put("prevID", prevID);
		pms.put("count", count);
		commonRequest(STREAM_LIKED_4073, HomeTimeLineResp.class, pms,
				callBack);
	}

	/**
	 * 热门活动列表
	 * 
	 * @param prevID
	 * @param count
	 * @param callBack
	 */
	public static void getAcPopular(long prevID, int count,
			RequestCallback<ActivityResp> callBack) {
		ILoveGameParameters pms = Const.getBasicParameters();
		pms.put("prevID", prevID);
		pms.put("count", count);
		commonRequest(AC_POPULAR_4074, ActivityResp.class, pms,
				callBack);
	}

	/**
	 * 话题
	 * 
	 * @param tagName
	 * @param prevID
	 * @param count
	 * @param activityID
	 * @param callBack
	 */
	public static void getTagTimeLine(String tagName, long prevID,
			int count, long activityID,
			RequestCallback<TagsResp> callBack) {

		// activityID is sent together with tagName; DiscoverReq.getBrandInfo sends the same pair
		// under a different request type.
		ILoveGameParameters pms = Const.getBasicParameters();
		pms.put("tagName", tagName);
		pms.put("prevID", prevID);
		pms.put("count", count);
		pms.put("activityID", activityID);
		commonRequest(REQUEST_TYPE_GET_TAG_CONTENT_DATA, TagsResp.class, pms,
				callBack);
	}

	/**
	 * 获取一条动态
	 * 
	 * @param postID
	 * @param postTalsanorID
	 * @param callBack
	 */
	public static void getSinglePost(long postID, long postTalsanorID,
			RequestCallback<OtherResp> callBack) {
		// Both ids are required, and the reply is parsed into the shared OtherResp class rather
		// than a post-specific one.
		ILoveGameParameters pms = Const.getBasicParameters();
		pms.put("postTalsanorID", postTalsanorID);
		pms.put("postID", postID);
		commonRequest(SINGLE_POST_4103, OtherResp.class, pms, callBack);
	}

	/**
	 * 删除帖子
	 * 
	 * @param postID
	 * @param callBack
	 */
	public static void deletePost(long postID, RequestCallback<BaseResp> callBack) {

		ILoveGameParameters pms = Const.getBasicParameters();
		// Delete sends only postID, while report also sends postTalsanorID.
		pms.put("postID", postID);
		commonRequest(REQUEST_TYPE_DELETE_CONTENT_DATA, BaseResp.class, pms,
				callBack);

	}

	/**
	 * 举报帖子
	 * 
	 * @param postID
	 * @param postTalsanorID
	 * @param callBack
	 */
	public static void reportPost(long postID, long postTalsanorID,
			RequestCallback<BaseResp> callBack) {

		ILoveGameParameters pms = Const.getBasicParameters();
		pms.put("postID", postID);
		pms.put("postTalsanorID", postTalsanorID);
		commonRequest(REQUEST_TYPE_REPORT_CONTENT_DATA, BaseResp.class,
				pms, callBack);

	}

}
