/*
 * Serializable comment record holding an id, the text, a createDt long and a UserInfo63 object.
 */
package com.talsanor.fz.vo.home;

import com.talsanor.fz.vo.user63.UserInfo63;

import java.io.Serializable;

public class Comments implements Serializable {
	private static final long serialVersionUID = 1L;

	private long id;
	private String text;
	/**
	 * Kept as a raw long; nothing here fixes its unit or format.
	 */
	private long createDt;
	private UserInfo63 user;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public long getCreateDt() {
		return createDt;
	}

	public void setCreateDt(long createDt) {
		this.createDt = createDt;
	}

	public UserInfo63 getUser() {
		return user;
	}

	public void setUser(UserInfo63 user) {
		this.user = user;
	}
}
