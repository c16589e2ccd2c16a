/*
 * Extends BaseResp with a list of TimeLine entries and three last-ID values, and routes toString
 * through Utils.toString.
 */
package com.talsanor.fz.vo.home;

import com.talsanor.fz.util.Utils;
import com.talsanor.fz.vo.BaseResp;

import java.util.List;

public class HomeTimeLineResp extends BaseResp {

	/**
	 * lastContentID is a long while the two recommend IDs are ints; each is set independently, and
	 * all three default to 0.
	 */
	private long lastContentID;
	private int lastEditRecommendID;
	private int lastFriendRecommendID;
	
	private List<TimeLine> timelines;

	public long getLastContentID() {
		return lastContentID;
	}

	public void setLastContentID(long lastContentID) {
		this.lastContentID = lastContentID;
	}

	public int getLastEditRecommendID() {
		return lastEditRecommendID;
	}

	public void setLastEditRecommendID(int lastEditRecommendID) {
		this.lastEditRecommendID = lastEditRecommendID;
	}

	public int getLastFriendRecommendID() {
		return lastFriendRecommendID;
	}

	public void setLastFriendRecommendID(int lastFriendRecommendID) {
		this.lastFriendRecommendID = lastFriendRecommendID;
	}

	public List<TimeLine> getTimelines() {
		return timelines;
	}

	public void setTimelines(List<TimeLine> timelines) {
		this.timelines = timelines;
	}

	/**
	 * toString passes this object to Utils.toString, so the output format is decided there and not
	 * in this class.
	 */
	@Override
	public String toString() {
		return Utils.toString(this);
	}

}
