/*
 * Aggregate response, extending BaseResp, that bundles the data for several user-center screens in
 * one object: an activity, a NotificationResp message center, follow and fans ContactsType lists,
 * a ContactsResp address book and its friend list, a TimeLine found by tag search, a TagsResp
 * holding all tag data, and a TaskInfo list. A response can fill any subset of these, and any
 * field that is not set stays null.
 */
package com.talsanor.fz.vo.user63;

import com.talsanor.fz.vo.BaseResp;
import com.talsanor.fz.vo.home.ActivityInfo;
import com.talsanor.fz.vo.home.TimeLine;
import com.talsanor.fz.vo.tags.TagsResp;

import java.util.List;

public class OtherResp extends BaseResp {

	private ActivityInfo activity;// 活动
	private NotificationResp messageCenter;// 个人消息中心
	private ContactsType follow;// 个人关注
	private ContactsType fans; // 个人粉丝
	private ContactsResp contact; // 通讯录
	private ContactsType users; // 通讯录好友
	private TimeLine timelines; //根据标签搜索出来的列表
	/**
	 * pageData nests a complete TagsResp, which extends BaseResp itself, so the tag data arrives
	 * with its own response fields inside this one.
	 */
	private TagsResp pageData;//所有标签的数据
	private List<TaskInfo> task; //所有活动
	
	public ContactsType getUsers() {
		return users;
	}

	public void setUsers(ContactsType users) {
		this.users = users;
	}

	public TimeLine getTimelines() {
		return timelines;
	}

	public void setTimelines(TimeLine timelines) {
		this.timelines = timelines;
	}

	public ActivityInfo getActivity() {
		return activity;
	}

	public void setActivity(ActivityInfo activity) {
		this.activity = activity;
	}

	public NotificationResp getMessageCenter() {
		return messageCenter;
	}

	public void setMessageCenter(NotificationResp messageCenter) {
		this.messageCenter = messageCenter;
	}

	public ContactsType getFollow() {
		return follow;
	}

	public void setFollow(ContactsType follow) {
		this.follow = follow;
	}

	public ContactsType getFans() {
		return fans;
	}

	public void setFans(ContactsType fans) {
		this.fans = fans;
	}

	public ContactsResp getContact() {
		return contact;
	}

	public void setContact(ContactsResp contact) {
		this.contact = contact;
	}

	public TagsResp getPageData() {
		return pageData;
	}

	public void setPageData(TagsResp pageData) {
		this.pageData = pageData;
	}

	public List<TaskInfo> getTask() {
		return task;
	}

	public void setTask(List<TaskInfo> task) {
		this.task = task;
	}

	
	

}
