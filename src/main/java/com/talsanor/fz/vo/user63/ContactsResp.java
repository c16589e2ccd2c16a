/*
 * Serializable pair of ContactsType groups for the contacts screen: join holds the participating
 * entries and other holds the rest, and each stays null until set.
 */
package com.talsanor.fz.vo.user63;

import java.io.Serializable;

public class ContactsResp implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private ContactsType join; //参与的定仔
	private ContactsType other; //其他定仔
	public ContactsType getJoin() {
		return join;
	}
	public void setJoin(ContactsType join) {
		this.join = join;
	}
	public ContactsType getOther() {
		return other;
	}
	public void setOther(ContactsType other) {
		this.other = other;
	}

}
