/*
 * Holds a list of UserInfo63 plus two ints, next and memberCount, as a serializable bean with
 * plain accessors.
 */
package com.talsanor.fz.vo.group;

import com.talsanor.fz.vo.user63.UserInfo63;

import java.io.Serializable;
import java.util.List;

public class GroupMemberInfo63 implements Serializable {
	private static final long serialVersionUID = 1L;

	private int next;
	
	/**
	 * memberCount is stored, not computed, so it can differ from users.size(); a null users list
	 * still leaves memberCount as it was set.
	 */
	private int memberCount;
	
	private List<UserInfo63> users;

	
	public int getNext() {
		return next;
	}

	public void setNext(int next) {
		this.next = next;
	}

	public int getMemberCount() {
		return memberCount;
	}

	public void setMemberCount(int memberCount) {
		this.memberCount = memberCount;
	}

	public List<UserInfo63> getUsers() {
		return users;
	}

	public void setUsers(List<UserInfo63> users) {
		this.users = users;
	}

}
