/*
 * Response that adds a TimeLine list and a lastContentID long to BaseResp; accessors store and
 * return values unchanged.
 */
package com.talsanor.fz.vo.user63;

import com.talsanor.fz.vo.BaseResp;
import com.talsanor.fz.vo.home.TimeLine;

import java.util.List;

public class UserTagResp extends BaseResp {
	/**
	 * Zero until set.
	 */
	private long lastContentID;
	private List<TimeLine> timelines;

	public long getLastContentID() {
		return lastContentID;
	}

	public void setLastContentID(long lastContentID) {
		this.lastContentID = lastContentID;
	}

	public List<TimeLine> getTimelines() {
		return timelines;
	}

	public void setTimelines(List<TimeLine> timelines) {
		this.timelines = timelines;
	}
}
