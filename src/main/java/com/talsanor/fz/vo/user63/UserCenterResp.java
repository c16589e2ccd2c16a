/*
 * BaseResp subclass carrying the UserInfo63 shown in the header of the user center screen.
 */
package com.talsanor.fz.vo.user63;

import com.talsanor.fz.vo.BaseResp;

public class UserCenterResp extends BaseResp {
	
	private UserInfo63 user; //用户个人中心界面头像信息

	public UserInfo63 getUser() {
		return user;
	}

	public void setUser(UserInfo63 user) {
		this.user = user;
	}

}
