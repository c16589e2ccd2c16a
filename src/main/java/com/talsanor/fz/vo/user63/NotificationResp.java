/*
 * BaseResp subclass for the personal message center, carrying a list of MessageInfo entries; the
 * list is returned by reference and is null until set.
 */
package com.talsanor.fz.vo.user63;

import com.talsanor.fz.vo.BaseResp;

import java.io.Serializable;
import java.util.List;

/**
 * 个人消息中心
 *
 */
public class NotificationResp extends BaseResp implements Serializable{

	private static final long serialVersionUID = 1L;
	private List<MessageInfo> notification;
	public List<MessageInfo> getNotification() {
		return notification;
	}
	public void setNotification(List<MessageInfo> notification) {
		this.notification = notification;
	}

	
}
