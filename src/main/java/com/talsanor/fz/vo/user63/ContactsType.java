/*
 * Serializable page of UserInfo63 entries, with count and next ints kept beside the list; nothing
 * checks that count matches the list size.
 */
package com.talsanor.fz.vo.user63;

import java.io.Serializable;
import java.util.List;

public class ContactsType implements Serializable {
	private static final long serialVersionUID = 1L;

	private int count;
	private int next;
	/**
	 * Null until setUser is called.
	 */
	private List<UserInfo63> user;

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

	public List<UserInfo63> getUser() {
		return user;
	}

	public void setUser(List<UserInfo63> user) {
		this.user = user;
	}
}
