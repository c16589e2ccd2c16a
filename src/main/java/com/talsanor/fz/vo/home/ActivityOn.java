/*
 * Serializable wrapper around one ActivityInfo list, which the getter and setter pass through by
 * reference.
 */
package com.talsanor.fz.vo.home;

import java.io.Serializable;
import java.util.List;

public class ActivityOn implements Serializable {
	private static final long serialVersionUID = 1L;

	private List<ActivityInfo> activity;

	public List<ActivityInfo> getActivity() {
		return activity;
	}

	public void setActivity(List<ActivityInfo> activity) {
		this.activity = activity;
	}
}
