/*
 * Serializable entry with an int type code, a Layout and a TimeLineParams, both of which are held
 * by reference.
 */
package com.talsanor.fz.vo.home;

import java.io.Serializable;

public class TimeLine implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Defaults to 0 when unset.
	 */
	private int type;
	private Layout layout;
	private TimeLineParams params;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public Layout getLayout() {
		return layout;
	}

	public void setLayout(Layout layout) {
		this.layout = layout;
	}

	public TimeLineParams getParams() {
		return params;
	}

	public void setParams(TimeLineParams params) {
		this.params = params;
	}
}
