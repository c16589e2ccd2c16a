/*
 * Serializable BaseResp subclass for the user data attached to a message: a UserInfo63, activity
 * and image lists, a message type, a photo wall, and a ParamsInfo giving where the message leads
 * in the user center. The getters return the stored references unchanged.
 */
package com.talsanor.fz.vo.user63;

import com.talsanor.fz.vo.BaseResp;
import com.talsanor.fz.vo.home.ActivityInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 消息相关用户信息
 */
public class UserExtendInfo63 extends BaseResp implements Serializable {

	private static final long serialVersionUID = 1L;
	private UserInfo63 user;
	private List<ActivityInfo> activity;
	/**
	 * image and photoWall share the PhotoWall63 element type but are separate fields, and each is
	 * set and read only through its own accessor pair.
	 */
	private List<PhotoWall63> image;
	private int type; //1系统通知消息 2营销类消息
	private ParamsInfo params;// 个人中心的跳转所用信息
	private List<PhotoWall63> photoWall;//图片集合
	
	public List<ActivityInfo> getActivity() {
		return activity;
	}

	public void setActivity(List<ActivityInfo> activity) {
		this.activity = activity;
	}

	public List<PhotoWall63> getImage() {
		return image;
	}

	public void setImage(List<PhotoWall63> image) {
		this.image = image;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public ParamsInfo getParams() {
		return params;
	}

	public void setParams(ParamsInfo params) {
		this.params = params;
	}

	public List<PhotoWall63> getPhotoWall() {
		return photoWall;
	}

	public void setPhotoWall(List<PhotoWall63> photoWall) {
		this.photoWall = photoWall;
	}

	public UserInfo63 getUser() {
		return user;
	}

	public void setUser(UserInfo63 user) {
		this.user = user;
	}

	

	
}
