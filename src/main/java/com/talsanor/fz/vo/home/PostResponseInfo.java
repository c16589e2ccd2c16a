/*
 * Serializable result holding a count, a next int, a list of Comments and a list of UserInfo63.
 */
package com.talsanor.fz.vo.home;

import com.talsanor.fz.vo.user63.UserInfo63;

import java.io.Serializable;
import java.util.List;

public class PostResponseInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Stored apart from the lists, so it can differ from comments.size() or users.size().
	 */
	private int count;
	private int next;
	private List<Comments> comments;
	private List<UserInfo63> users;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getNext() {
		return next;
	}

	public void setNext(int next) {
		this.next = next;
	}

	public List<Comments> getComments() {
		return comments;
	}

	public void setComments(List<Comments> comments) {
		this.comments = comments;
	}

	public List<UserInfo63> getUsers() {
		return users;
	}

	public void setUsers(List<UserInfo63> users) {
		this.users = users;
	}
}
