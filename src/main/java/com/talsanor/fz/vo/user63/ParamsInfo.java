/*
 * Serializable bundle of jump parameters, which UserExtendInfo63 holds to describe where an item
 * in the user center leads. The type field picks the target, with 1, 2 or 3 as its comment lists,
 * and the remaining IDs and tag fields give that target's details. The class does not check which
 * fields belong to which type.
 */
package com.talsanor.fz.vo.user63;

import java.io.Serializable;

/**
 * 个人中心信息类
 *
 */
public class ParamsInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private int activityID;//活动ID
	private long talsanorID;//定仔ID
	private int type;//类型 1定仔，2标签，3活动
	private String tagName; //标签名称
	private int tagType; //标签类型
	private long postTalsanorID;//动态定仔ID		
	private long PID; //个人中心列表翻页ID
	private long postID; //动态ID	
	
	public int getTagType() {
		return tagType;
	}

	public void setTagType(int tagType) {
		this.tagType = tagType;
	}

	public long getTalsanorID() {
		return talsanorID;
	}

	public void setTalsanorID(long talsanorID) {
		this.talsanorID = talsanorID;
	}

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	public int getActivityID() {
		return activityID;
	}

	public void setActivityID(int activityID) {
		this.activityID = activityID;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getPostTalsanorID() {
		return postTalsanorID;
	}

	public void setPostTalsanorID(long postTalsanorID) {
		this.postTalsanorID = postTalsanorID;
	}

	public long getPostID() {
		return postID;
	}

	public void setPostID(long postID) {
		this.postID = postID;
	}

	public long getPID() {
		return PID;
	}

	/**
	 * The field is named PID in upper case, so the parameter pID can be assigned to it without
	 * this.
	 */
	public void setPID(long pID) {
		PID = pID;
	}

	

}
