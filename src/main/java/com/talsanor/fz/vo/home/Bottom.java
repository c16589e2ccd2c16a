/*
 * Bundles a PhotoWall63, a text string and a list of UserInfo63 as one serializable bean. The
 * getters return the stored references, so edits made to the returned list affect this object.
 */
package com.talsanor.fz.vo.home;

import com.talsanor.fz.vo.user63.PhotoWall63;
import com.talsanor.fz.vo.user63.UserInfo63;

import java.io.Serializable;
import java.util.List;

public class Bottom implements Serializable{
	private static final long serialVersionUID = 1L;

	private PhotoWall63 photo;
	
	private String text;
	
	private List<UserInfo63> users;

	public PhotoWall63 getPhoto() {
		return photo;
	}

	public void setPhoto(PhotoWall63 photo) {
		this.photo = photo;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public List<UserInfo63> getUsers() {
		return users;
	}

	public void setUsers(List<UserInfo63> users) {
		this.users = users;
	}

}
