/*
 * Serializable message record: notice id, long createDt, text content, int style and type, and
 * three linked objects, a UserInfo63 customer, a PhotoWall63 photo and a UserExtendInfo63 action.
 * Every accessor stores or returns its field unchanged.
 */
package com.talsanor.fz.vo.user63;

import java.io.Serializable;

public class MessageInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private long noticeID;
	/**
	 * A plain long; no unit or conversion is applied here.
	 */
	private long createDt;
	private String content;
	private int style;
	private int type;
	/**
	 * customer, photo and action each stay null until set, so callers reading them must allow for
	 * that.
	 */
	private UserInfo63 customer;
	private PhotoWall63 photo;
	private UserExtendInfo63 action;

	public long getNoticeID() {
		return noticeID;
	}

	public void setNoticeID(long noticeID) {
		this.noticeID = noticeID;
	}

	public long getCreateDt() {
		return createDt;
	}

	public void setCreateDt(long createDt) {
		this.createDt = createDt;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getStyle() {
		return style;
	}

	public void setStyle(int style) {
		this.style = style;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public UserInfo63 getCustomer() {
		return customer;
	}

	public void setCustomer(UserInfo63 customer) {
		this.customer = customer;
	}

	public PhotoWall63 getPhoto() {
		return photo;
	}

	public void setPhoto(PhotoWall63 photo) {
		this.photo = photo;
	}

	public UserExtendInfo63 getAction() {
		return action;
	}

	public void setAction(UserExtendInfo63 action) {
		this.action = action;
	}
}
