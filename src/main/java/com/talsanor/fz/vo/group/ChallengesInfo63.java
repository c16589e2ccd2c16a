/*
 * Groups three lists of UserInfo63, a ChallengeExtendInfo and a list of PrizesInfo63 into one
 * serializable bean. Each getter returns the stored reference, so changes made to a returned list
 * show up in this object.
 */
package com.talsanor.fz.vo.group;

import com.talsanor.fz.vo.user63.UserInfo63;

import java.io.Serializable;
import java.util.List;

/**
 * 赛事
 *
 */
public class ChallengesInfo63 implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * friends, invite and join are independent lists, and nothing here prevents one user from
	 * appearing in more than one of them.
	 */
	private List<UserInfo63> friends;
	
	private List<UserInfo63> invite;
	
	private List<UserInfo63> join;
	
	private ChallengeExtendInfo params;
	
	private List<PrizesInfo63> prizes;
	

	public List<UserInfo63> getFriends() {
		return friends;
	}

	public void setFriends(List<UserInfo63> friends) {
		this.friends = friends;
	}

	public List<UserInfo63> getInvite() {
		return invite;
	}

	public void setInvite(List<UserInfo63> invite) {
		this.invite = invite;
	}

	public List<UserInfo63> getJoin() {
		return join;
	}

	public void setJoin(List<UserInfo63> join) {
		this.join = join;
	}

	public ChallengeExtendInfo getParams() {
		return params;
	}

	public void setParams(ChallengeExtendInfo params) {
		this.params = params;
	}

	public List<PrizesInfo63> getPrizes() {
		return prizes;
	}

	public void setPrizes(List<PrizesInfo63> prizes) {
		this.prizes = prizes;
	}
}
