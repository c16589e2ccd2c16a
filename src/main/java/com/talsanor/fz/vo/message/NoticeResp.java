/*
 * BaseResp subclass that adds a single Notice field, which is null until setNotice runs.
 */
package com.talsanor.fz.vo.message;

import com.talsanor.fz.vo.BaseResp;

public class NoticeResp extends BaseResp {

	/** 各类新通知数 */
	private Notice notice;

	public Notice getNotice() {
		return notice;
	}

	public void setNotice(Notice notice) {
		this.notice = notice;
	}
}
