/*
 * Mutable holder for a server or cached response: a result string plus counters, timestamps, ids
 * and location strings, each with a getter and setter. isSuccess reads only result, so a
 * BaseResult from the no-argument constructor reports failure until setResult stores "success".
 * The two-argument constructor sets result and isLocalData together. Other fields keep their
 * declared or Java defaults (0, or null for most strings) until a setter runs. next is the
 * exception: it starts as "0", and setNext filters what it accepts.
 */
package com.talsanor.fz.entity;

public class BaseResult {
	private int noticeCount = 0;
	private int likeCount = 0;
	private int commentCount = 0;
	private int newPhotoCount = 0;
	private int unreadCount = 0;// 未读消息数
	private int requestFriendsCount = 0;// 添加好友消息数
	/**
	 * Both timestamps are longs defaulting to 0, so 0 means never set, not a real time.
	 */
	private long serverDt = 0;
	private long newDataDt = 0;
	private int newUserActivityCount = 0;
	private int newGroupActivityCount = 0;
	/**
	 * This field and the next have no initializer, so they read 0 until set; the same holds for
	 * photoCount, count, memberCount and the counts below.
	 */
	private int lastEditRecommendID;// 推荐活动浏览离开时的编号
	private int lastFriendRecommendID;// 推荐达人浏览离开时的编号
	private int photoCount;
	private String latitude;// 纬度
	private String longitude;// 经度
	private String groupId;// 群编号
	/**
	 * Starts as "0" rather than null, so callers reading it before any setNext get "0".
	 */
	private String next = "0";// 是否还有更多内容
	private String talsanorId;// 编号
	/**
	 * Stays 0 with the no-argument constructor; the two-argument constructor sets it directly.
	 */
	private int isLocalData = 0;// 是否要读取本地数据
	private String groupDynamicPhoto;// 群动态照片
	private int count;
	private String code;
	private int memberCount;
	private int type = 0;
	private int groupCount;// 相关群组数
	private int liveCount;// 相关频道数
	private int taskCount;// 相关任务数
	private int commentId;// 记录评论的位置信息
	/**关注状态**/
	private int followStatus;

	public int getTaskCount() {
		return taskCount;
	}

	public void setTaskCount(int taskCount) {
		this.taskCount = taskCount;
	}

	/**
	 * Sets only result and isLocalData; every other field keeps its default.
	 */
	public BaseResult(String result, int isLocalData) {
		this.result = result;
		this.isLocalData = isLocalData;
	}

	public int getGroupCount() {
		return groupCount;
	}

	public void setGroupCount(int groupCount) {
		this.groupCount = groupCount;
	}

	public int getLiveCount() {
		return liveCount;
	}

	public void setLiveCount(int liveCount) {
		this.liveCount = liveCount;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public BaseResult() {

	}

	/**
	 * Declared after the constructors but set by the two-argument one; null otherwise, which
	 * isSuccess treats as failure.
	 */
	private String result;

	public int getPhotoCount() {
		return photoCount;
	}

	public int getLikeCount() {
		return likeCount;
	}

	public int getUnreadCount() {
		return unreadCount;
	}

	public void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
	}

	public int getRequestFriendsCount() {
		return requestFriendsCount;
	}

	public void setRequestFriendsCount(int requestFriendsCount) {
		this.requestFriendsCount = requestFriendsCount;
	}
		
	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}

	public int getNewUserActivityCount() {
		return newUserActivityCount;
	}

	public void setNewUserActivityCount(int newUserActivityCount) {
		this.newUserActivityCount = newUserActivityCount;
	}

	public int getNewGroupActivityCount() {
		return newGroupActivityCount;
	}

	public void setNewGroupActivityCount(int newGroupActivityCount) {
		this.newGroupActivityCount = newGroupActivityCount;
	}

	public int getLastEditRecommendID() {
		return lastEditRecommendID;
	}

	public void setLastEditRecommendID(int lastEditRecommendID) {
		this.lastEditRecommendID = lastEditRecommendID;
	}

	public int getLastFriendRecommendID() {
		return lastFriendRecommendID;
	}

	public void setLastFriendRecommendID(int lastFriendRecommendID) {
		this.lastFriendRecommendID = lastFriendRecommendID;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public void setPhotoCount(int photoCount) {
		this.photoCount = photoCount;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getNext() {
		return next;
	}

	/**
	 * Null or empty input is ignored, so the previous value stays: setNext("1") then setNext("")
	 * leaves "1", and setNext(null) on a fresh object leaves "0".
	 */
	public void setNext(String next) {
		if (null != next && !"".equals(next))
			this.next = next;
	}

	public int getIsLocalData() {
		return isLocalData;
	}

	public void setIsLocalData(int isLocalData) {
		this.isLocalData = isLocalData;
	}

	public String getGroupDynamicPhoto() {
		return groupDynamicPhoto;
	}

	public void setGroupDynamicPhoto(String groupDynamicPhoto) {
		this.groupDynamicPhoto = groupDynamicPhoto;
	}

	public long getNewDataDt() {
		return newDataDt;
	}

	public void setNewDataDt(long newDataDt) {
		this.newDataDt = newDataDt;
	}

	public long getServerDt() {
		return serverDt;
	}

	public void setServerDt(long serverDt) {
		this.serverDt = serverDt;
	}

	public int getNewPhotoCount() {
		return newPhotoCount;
	}

	public void setNewPhotoCount(int newPhotoCount) {
		this.newPhotoCount = newPhotoCount;
	}

	public int getNoticeCount() {
		return noticeCount;
	}

	public void setNoticeCount(int noticeCount) {
		this.noticeCount = noticeCount;
	}

	public String getResult() {
		return result;
	}

	public String getTalsanorId() {
		return talsanorId;
	}

	public void setTalsanorId(String talsanorId) {
		this.talsanorId = talsanorId;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setResult(String result) {
		this.result = result;
	}

	/**
	 * Exact, case-sensitive match with the literal as receiver, so a null result gives false
	 * without an exception, and "SUCCESS" or " success" also give false.
	 */
	public boolean isSuccess() {
		return "success".equals(result);
	}

	public int getMemberCount() {
		return memberCount;
	}

	public void setMemberCount(int memberCount) {
		this.memberCount = memberCount;
	}

	public int getCommentId() {
		return commentId;
	}

	public void setCommentId(int commentId) {
		this.commentId = commentId;
	}

	public int getFollowStatus() {
		return followStatus;
	}

	public void setFollowStatus(int followStatus) {
		this.followStatus = followStatus;
	}

}
