/*
 * Serializable wrapper holding one list of QuickContent entries in its user field.
 */
package com.talsanor.fz.vo.home;

import java.io.Serializable;
import java.util.List;

public class QuickSInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private List<QuickContent> user;

	public List<QuickContent> getUser() {
		return user;
	}

	public void setUser(List<QuickContent> user) {
		this.user = user;
	}
}
