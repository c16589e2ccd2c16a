/*
 * Serializable pair of a Top and a Bottom object; each stays null until its setter runs.
 */
package com.talsanor.fz.vo.home;

import java.io.Serializable;

public class Layout implements Serializable {
	private static final long serialVersionUID = 1L;

	private Top top;
	private Bottom bottom;

	public Top getTop() {
		return top;
	}

	public void setTop(Top top) {
		this.top = top;
	}

	public Bottom getBottom() {
		return bottom;
	}

	public void setBottom(Bottom bottom) {
		this.bottom = bottom;
	}
}
