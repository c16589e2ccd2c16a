/*
 * Wraps each tag-related server call as a static method that fills a parameter set and hands it to
 * commonRequest from BaseNetworkReq. Every method starts from Const.getBasicParameters, adds its
 * own keys, and passes a request-type code plus the response class. commonRequest then stores that
 * code under requestType and posts it, and the parsed result arrives later through the caller's
 * RequestCallback. Nothing is returned directly and no state is kept between calls, so paging
 * values must be supplied by the caller on each call.
 */
package com.talsanor.fz.network.newapi.impl;

import com.talsanor.fz.network.Const;
import com.talsanor.fz.network.tools.BaseNetworkReq;
import com.talsanor.fz.network.tools.ILoveGameParameters;
import com.talsanor.fz.network.tools.RequestCallback;
import com.talsanor.fz.vo.discover.DiscoverResp;
import com.talsanor.fz.vo.tags.TagsResp;
import com.talsanor.fz.vo.user63.OtherResp;
import com.talsanor.fz.vo.user63.UserTagResp;

public class TagsReq extends  BaseNetworkReq {

    /**
     * Request-type codes: each string is sent as the requestType value and selects which server
     * action handles the call; the number in each name repeats its value.
     */
    private static String   GAME_TAGS_4067 = "4067";
    private static String   HOT_TAGS_4069 = "4069";
    private static String   TAG_USER_4075 = "4075";
    private static String   TAGS_FIND_4070  = "4070";
    private static String   USER_TAGS_4097 = "4097";
    private static String   HISTORY_TAGS_4096  = "4096";
    private static String   TAGS_PHOTO_4107 = "4107";

    /**
     * 热门活动标签
     * @param tagID
     * @param count
     * @param callBack
     */
    public static void getGameTags(final long tagID, final int count ,final RequestCallback<TagsResp> callBack) {
        final ILoveGameParameters parameters = Const.getBasicParameters();
        parameters.put("tagID", tagID);
        parameters.put("count", count);
        // getHotTags sends exactly the same keys; only the request-type code differs, so the
        // server alone decides what each list contains.
        commonRequest(GAME_TAGS_4067, TagsResp.class, parameters, callBack);
    }

    /**
     * 热门活动标签
     * @param tagID
     * @param count
     * @param callBack
     */
    public static void getHotTags(final long tagID, final int count ,final RequestCallback<TagsResp> callBack) {
        final ILoveGameParameters parameters = Const.getBasicParameters();
        parameters.put("tagID", tagID);
        parameters.put("count", count);
        commonRequest(HOT_TAGS_4069, TagsResp.class, parameters, callBack);
    }

    /**
     * 历史观看标签
     * @param userid
     * @param callBack
     */
    public static void getHistoryTags(final long userid ,final RequestCallback<TagsResp> callBack) {
        final ILoveGameParameters parameters = Const.getBasicParameters();
        // Callers give only a user; every call sends tagID 0 and count 10, whatever the caller
        // needs.
        parameters.put("tagID", 0);
        parameters.put("count", 10);
        parameters.put("userID", userid);
        commonRequest(HISTORY_TAGS_4096, TagsResp.class, parameters, callBack);
    }

    /**
     * 取某个标签参加的用户信息及照片
     * @param tagName
     * @param count
     * @param callBack
     */
    public static void getTagUsers(final String tagName, final int count, final long userID, final RequestCallback<TagsResp> callBack) {
        final ILoveGameParameters parameters = Const.getBasicParameters();
        parameters.put("tagName", tagName);
        parameters.put("count", count);
        parameters.put("userID", userID);
        commonRequest(TAG_USER_4075, TagsResp.class, parameters, callBack);
    }

    /**
     * 查找标签
     * @param keyWord
     * @param callBack
     */
    public static void getFindTags(final String keyWord ,final RequestCallback<TagsResp> callBack) {
        final ILoveGameParameters parameters = Const.getBasicParameters();
        parameters.put("tagName", keyWord);
        // The search has no caller-set limit: count is pinned at 10000 and tagID at 0, and the
        // keyword travels under the tagName key.
        parameters.put("count", 10000);
        parameters.put("tagID", 0);
        commonRequest(TAGS_FIND_4070, TagsResp.class, parameters, callBack);
    }

    /**
     * 用户tag 照片列表 -- 用户页
     * @param userid
     * @param tagName
     * @param prevID
     * @param count
     * @param callBack
     */
    public static void getUserTag(long userid, String tagName, long prevID, int count ,final RequestCallback<UserTagResp> callBack) {
        final ILoveGameParameters parameters = Const.getBasicParameters();
        parameters.put("tagName", tagName);
        // prevID is sent exactly as given, so the caller must track it from page to page.
        parameters.put("prevID", prevID);
        parameters.put("count", count);
        parameters.put("userID", userid);
        commonRequest(USER_TAGS_4097, UserTagResp.class, parameters, callBack);
    }


    /**
     * 标签首页
     * @param tagName
     * @param prevID
     * @param count
     * @param activityID
     * @param callBack
     */
    public static void getTagTimeLine(String tagName, long prevID, int count, long activityID, final RequestCallback<DiscoverResp> callBack) {
        final ILoveGameParameters parameters = Const.getBasicParameters();
        parameters.put("tagName", tagName);
        parameters.put("prevID", prevID);
        parameters.put("count", count);
        parameters.put("activityID", activityID);
        // The reply is parsed as DiscoverResp rather than a tag response type, so callers of this
        // method receive that class.
        commonRequest(TAGS_PHOTO_4107, DiscoverResp.class, parameters, callBack);
    }

    /**
     * 标签页面下面相关用户
     * @param tagName
     * @param userID
     * @param callBack
     */
    public static void getTagsUser(final String tagName, final long userID , final RequestCallback<OtherResp> callBack) {
        final ILoveGameParameters parameters = Const.getBasicParameters();
        parameters.put("tagName", tagName);
        parameters.put("userID", userID);
        parameters.put("count", 20);
        // Unlike the other methods, this one writes its request-type code inline instead of using
        // a named constant, and it fixes count at 20.
        commonRequest("4118", OtherResp.class, parameters, callBack);
    }




}
