/*
 * Holds a like record as a serializable bean: identifiers for a user, group, content and timeline,
 * type codes, a check time, a result code and display strings. Instances come from either of two
 * constructors. The no-argument one leaves every field at its default, and the eleven-argument one
 * fills everything except actionType, avatar, nickName and followStatus.
 */
package com.talsanor.fz.vo.home;

import java.io.Serializable;

/** 点赞类 */
public class Like implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * talsanorID and contentTalsanorID are ints while groupID, contentID and timelineId are longs;
	 * an int ID cannot exceed 2147483647.
	 */
	private int talsanorID;

	private String name;

	private int postsActionID;

	private int type;

	private long groupID;

	private long checkTime;

	private long contentID;

	private int contentTalsanorID;

	private int contentType;

	private long timelineId;

	/**
	 * result is an int code rather than a boolean and stays 0 until it is set by the constructor
	 * or by setResult.
	 */
	private int result;// 是否成功
	
	private int actionType;
	
	private String avatar;
	
	private String nickName;
	
	private int followStatus;

	/**
	 * Leaves every int and long field at 0 and every String at null; callers then fill in fields
	 * through the setters.
	 */
	public Like() {
		super();
	}

	/**
	 * Arguments map one-to-one onto the fields in declaration order, while actionType, avatar,
	 * nickName and followStatus are not parameters and stay 0 or null. Passing a long as
	 * talsanorID or contentTalsanorID needs an explicit (int) cast, which keeps only the low 32
	 * bits, so 4294967297L becomes 1.
	 */
	public Like(int talsanorID, String name, int postsActionID, int type,
			long groupID, long checkTime, long contentID, int contentTalsanorID,
			int contentType, long timelineId, int result) {
		super();
		this.talsanorID = talsanorID;
		this.name = name;
		this.postsActionID = postsActionID;
		this.type = type;
		this.groupID = groupID;
		this.checkTime = checkTime;
		this.contentID = contentID;
		this.contentTalsanorID = contentTalsanorID;
		this.contentType = contentType;
		this.timelineId = timelineId;
		this.result = result;
	}

	public int getActionType() {
		return actionType;
	}

	public void setActionType(int actionType) {
		this.actionType = actionType;
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getPostsActionID() {
		return postsActionID;
	}

	public void setPostsActionID(int postsActionID) {
		this.postsActionID = postsActionID;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getGroupID() {
		return groupID;
	}

	public void setGroupID(long groupID) {
		this.groupID = groupID;
	}

	public long getCheckTime() {
		return checkTime;
	}

	public void setCheckTime(long checkTime) {
		this.checkTime = checkTime;
	}

	public long getContentID() {
		return contentID;
	}

	public void setContentID(long contentID) {
		this.contentID = contentID;
	}

	public int getContentTalsanorID() {
		return contentTalsanorID;
	}

	public void setContentTalsanorID(int contentTalsanorID) {
		this.contentTalsanorID = contentTalsanorID;
	}

	public int getContentType() {
		return contentType;
	}

	public void setContentType(int contentType) {
		this.contentType = contentType;
	}

	public long getTimelineId() {
		return timelineId;
	}

	public void setTimelineId(long timelineId) {
		this.timelineId = timelineId;
	}

	public int getTalsanorID() {
		return talsanorID;
	}

	public void setTalsanorID(int talsanorID) {
		this.talsanorID = talsanorID;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public int getFollowStatus() {
		return followStatus;
	}

	public void setFollowStatus(int followStatus) {
		this.followStatus = followStatus;
	}


	/**
	 * The output lists only talsanorID, name, type, groupID, checkTime, contentID,
	 * contentTalsanorID, contentType and timelineId. postsActionID, result, actionType, avatar,
	 * nickName and followStatus are not printed, so two records that differ only in those fields
	 * print alike.
	 */
	@Override
	public String toString() {
		return "Like [talsanorID=" + talsanorID + ", name=" + name + ", type="
				+ type + ", groupID=" + groupID + ", checkTime=" + checkTime
				+ ", contentID=" + contentID + ", contentTalsanorID="
				+ contentTalsanorID + ", contentType=" + contentType
				+ ", timelineId=" + timelineId + "]";
	}

}
