/*
 * Builds user-account requests. Each static method starts from Const.getBasicParameters(), adds
 * its own named fields, and passes the set to the inherited commonRequest with a request-type
 * string and the response class. Nothing is returned, so results reach the caller only through the
 * RequestCallback. Two methods share one request type and differ only in the response class, so
 * the same server call can be parsed two ways. Paged lists take prevID and count and forward both
 * unchanged.
 */
package com.talsanor.fz.network.newapi.impl;

import com.talsanor.fz.network.Const;
import com.talsanor.fz.network.tools.BaseNetworkReq;
import com.talsanor.fz.network.tools.ILoveGameParameters;
import com.talsanor.fz.network.tools.RequestCallback;
import com.talsanor.fz.util.Utils;
import com.talsanor.fz.vo.BaseResp;
import com.talsanor.fz.vo.home.ActivityResp;
import com.talsanor.fz.vo.home.HomeTimeLineResp;
import com.talsanor.fz.vo.tags.TagsInfo;
import com.talsanor.fz.vo.user63.Colors;
import com.talsanor.fz.vo.user63.OtherResp;
import com.talsanor.fz.vo.user63.UserCenterResp;
import com.talsanor.fz.vo.user63.UserExtendInfo63;

import java.io.File;

public class CustomerReq63 extends BaseNetworkReq {

	/**
	 * Request-type strings handed to commonRequest; the methods from signOut onward pass their
	 * type as a literal at the call site instead of using a field.
	 */
	private static String USER_INFO_4047 = "4047";
	private static String USER_STEAM_4084 = "4084";
	private static String USER_ALBUM_4061 = "4061";
	private static String EDIT_PROFILE_4060 = "4060";
	private static String USER_FANS_4086 = "4086";
	private static String USER_FOLLOW_4085 = "4085";
	private static String FOLLOW_OR_DELETE_4083 = "4083";

	private static String FIND_USER_4098 = "4098";

	/**
	 * Sends userID and name together; count is fixed at 3 rather than taken from the caller.
	 */
	public static void getUserInfo(long userID, String name,
			RequestCallback<UserCenterResp> callBack) {
		ILoveGameParameters pms = Const.getBasicParameters();
		pms.put("userID", userID);
		pms.put("name", name);
		pms.put("count", 3);
		commonRequest(USER_INFO_4047, UserCenterResp.class, pms, callBack);
	}

	/**
	 * Each argument maps one-to-one to a parameter of the same name, so the caller controls paging
	 * entirely through prevID and count.
	 */
	public static void getUserStreamData(long userID, int count, String name,
			long prevID, RequestCallback<HomeTimeLineResp> callBack) {
		ILoveGameParameters pms = Const.getBasicParameters();
		pms.put("userID", userID);
		pms.put("count", count);
		pms.put("name", name);
		pms.put("prevID", prevID);
		commonRequest(USER_STEAM_4084, HomeTimeLineResp.class, pms, callBack);
	}

	/**
	 * The id argument is sent under the key prevID, not under a key named id.
	 */
	public static void getUserAlbumData(long userID, String name, int count,
			long id, RequestCallback<UserExtendInfo63> callback) {
		ILoveGameParameters pms = Const.getBasicParameters();
		pms.put("userID", userID);
		pms.put("name", name);
		pms.put("prevID", id);
		pms.put("count", count);
		commonRequest(USER_ALBUM_4061, UserExtendInfo63.class, pms, callback);
	}

	/**
	 * colorInfo must not be null: getColorName() and getTextColor() are called on it to fill
	 * background and textColor, so a null throws NullPointerException before any request is sent.
	 * The remaining strings are put as given.
	 */
	public static void editProfile(int sex, String birthday,
			String description, String address, String profession,
			String company, String school, String name, Colors colorInfo,
			RequestCallback<BaseResp> callback) {
		ILoveGameParameters pms = Const.getBasicParameters();
		pms.put("sex", sex);
		pms.put("birthday", birthday);
		pms.put("description", description);
		pms.put("address", address);
		pms.put("profession", profession);
		pms.put("company", company);
		pms.put("name", name);
		pms.put("school", school);
		pms.put("background", colorInfo.getColorName());
		pms.put("textColor", colorInfo.getTextColor());

		commonRequest(EDIT_PROFILE_4060, BaseResp.class, pms, callback);
	}

	public static void getUserFans(long userID, long prevID, int count,
			RequestCallback<OtherResp> callback) {
		ILoveGameParameters pms = Const.getBasicParameters();
		pms.put("userID", userID);
		pms.put("prevID", prevID);
		pms.put("count", count);
		commonRequest(USER_FANS_4086, OtherResp.class, pms, callback);
	}

	/**
	 * Sends exactly the same type and parameters as getUserFollowQuick; only the reply class,
	 * OtherResp, differs.
	 */
	public static void getUserFollow(long userID, long prevID, int count,
			RequestCallback<OtherResp> callback) {
		ILoveGameParameters pms = Const.getBasicParameters();
		pms.put("userID", userID);
		pms.put("prevID", prevID);
		pms.put("count", count);
		commonRequest(USER_FOLLOW_4085, OtherResp.class, pms, callback);
	}

	/**
	 * Same request as getUserFollow, parsed into ActivityResp instead, so choose the method whose
	 * response fields the caller needs.
	 */
	public static void getUserFollowQuick(long userID, long prevID, int count,
			RequestCallback<ActivityResp> callback) {
		ILoveGameParameters pms = Const.getBasicParameters();
		pms.put("userID", userID);
		pms.put("prevID", prevID);
		pms.put("count", count);
		commonRequest(USER_FOLLOW_4085, ActivityResp.class, pms, callback);
	}

	/**
	 * The request type does not depend on type, so the server can tell the two actions apart only
	 * by this value, which is forwarded unchanged.
	 */
	public static void followOrDeleteFri(long userID, int type,
			RequestCallback<BaseResp> callback) {
		ILoveGameParameters pms = Const.getBasicParameters();
		pms.put("userID", userID);
		pms.put("type", type);
		commonRequest(FOLLOW_OR_DELETE_4083, BaseResp.class, pms, callback);
	}

	/**
	 * count is fixed at 20, and userID is sent alongside the search name.
	 */
	public static void findUser(String name, long userID,
			RequestCallback<TagsInfo> callback) {
		ILoveGameParameters pms = Const.getBasicParameters();
		pms.put("name", name);
		pms.put("count", 20);
		pms.put("userID", userID);
		commonRequest(FIND_USER_4098, TagsInfo.class, pms, callback);
	}

	/**
	 * 退出
	 * 
	 * @param callback
	 */
	public static void signOut(RequestCallback<BaseResp> callback) {
		// Adds no fields, so the request carries only what Const.getBasicParameters() supplies.
		ILoveGameParameters pms = Const.getBasicParameters();
		commonRequest("102", BaseResp.class, pms, callback);
	}

	public static void login(String mobileNumber, String password,
			RequestCallback<UserCenterResp> callback) {
		// The password is put exactly as passed in; updatePasswordByPass is the only method here
		// that runs passwords through Utils.getMd5Hash.
		ILoveGameParameters pms = Const.getBasicParameters();
		pms.put("mobileNumber", mobileNumber);
		pms.put("password", password);
		commonRequest("109", UserCenterResp.class, pms, callback);
	}

	public static void register(String mobileNumber, String password,
			String code, String nickName, RequestCallback<UserCenterResp> callback) {
		// Sends the same mobileNumber and password pair as login, plus code and nickName, and the
		// callback likewise receives a UserCenterResp.
		ILoveGameParameters pms = Const.getBasicParameters();
		pms.put("mobileNumber", mobileNumber);
		pms.put("code", code);
		pms.put("password", password);
		pms.put("nickName", nickName);
		commonRequest("108", UserCenterResp.class, pms, callback);
	}

	public static void updateAvatar(String path, String fileName,
			RequestCallback<BaseResp> callback) {
		// A File is built from path and put as a parameter, and fileName is sent unchanged,
		// whereas PostContentReq.postPhoto appends .jpg to it.
		ILoveGameParameters pms = Const.getBasicParameters();
		File file = new File(path);
		pms.put("file", file);
		pms.put("fileName", fileName);
		commonRequest("4002", BaseResp.class, pms, callback);
	}

	public static void updatePasswordByPhone(String mobileNumber, String code,
			String password, RequestCallback<BaseResp> callback) {
		// The new password is sent as given, together with the code for the same mobileNumber.
		ILoveGameParameters pms = Const.getBasicParameters();
		pms.put("mobileNumber", mobileNumber);
		pms.put("code", code);
		pms.put("password", password);
		commonRequest("111", BaseResp.class, pms, callback);
	}

	public static void updatePasswordByPass(String newPassword,
			String oldPassword, RequestCallback<BaseResp> callback) {
		ILoveGameParameters pms = Const.getBasicParameters();
		// Both passwords are replaced by their Utils.getMd5Hash results before sending, so callers
		// pass the plain values.
		pms.put("newPassword", Utils.getMd5Hash(newPassword));
		pms.put("oldPassword", Utils.getMd5Hash(oldPassword));
		commonRequest("114", BaseResp.class, pms, callback);
	}

	/**
	 * 获取验证码
	 * 
	 * @param mobileNumber
	 * @param type
	 * @param callback
	 */
	public static void receiverVFCode(String mobileNumber, int type,
			RequestCallback<BaseResp> callback) {
		// type is forwarded unchanged and is the only field besides mobileNumber.
		ILoveGameParameters pms = Const.getBasicParameters();
		pms.put("mobileNumber", mobileNumber);
		pms.put("type", type);
		commonRequest("107", BaseResp.class, pms, callback);
	}

	/**
	 * 验证验证码
	 * 
	 * @param mobileNumber
	 * @param code
	 * @param callback
	 */
	public static void confirmVFCode(String mobileNumber, String code,
			RequestCallback<BaseResp> callback) {
		ILoveGameParameters pms = Const.getBasicParameters();
		pms.put("mobileNumber", mobileNumber);
		pms.put("code", code);
		commonRequest("112", BaseResp.class, pms, callback);
	}
}
