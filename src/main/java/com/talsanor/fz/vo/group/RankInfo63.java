/*
 * Pairs two RankType values, friend and world, in one serializable bean; both are null until their
 * setters run and are returned unchanged.
 */
package com.talsanor.fz.vo.group;

import java.io.Serializable;

public class RankInfo63 implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private RankType friend;
	
	private RankType world;

	
	public RankType getFriend() {
		return friend;
	}

	public void setFriend(RankType friend) {
		this.friend = friend;
	}

	public RankType getWorld() {
		return world;
	}

	public void setWorld(RankType world) {
		this.world = world;
	}

}
