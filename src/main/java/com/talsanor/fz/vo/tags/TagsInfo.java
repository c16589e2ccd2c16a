/*
 * Serializable record with an id, name, type, special flag and next value, lists of UserInfo63 and
 * TimeLine, a nested ActivityInfo and BrandInfo, and post and user counts. All fields are plain
 * getter and setter pairs, with no checks or derived values.
 */
package com.talsanor.fz.vo.tags;

import com.talsanor.fz.vo.home.ActivityInfo;
import com.talsanor.fz.vo.home.TimeLine;
import com.talsanor.fz.vo.user63.UserInfo63;

import java.io.Serializable;
import java.util.List;

public class TagsInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private long id;
	private String name;
	private int type;
	/**
	 * Defaults to false until set.
	 */
	private boolean special;
	private int next;
	/**
	 * Independent of userCount; nothing here checks that the list size and the count agree.
	 */
	private List<UserInfo63> user;
	/**
	 * The list is stored and returned by reference, so changes made by a caller show up in this
	 * object.
	 */
	private List<TimeLine> timelines;
	private ActivityInfo activity;
	/**
	 * Both activity and brand stay null unless their setters run.
	 */
	private BrandInfo brand;
	private int postCount;
	private int userCount;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean isSpecial() {
		return special;
	}

	public void setSpecial(boolean special) {
		this.special = special;
	}

	public int getNext() {
		return next;
	}

	public void setNext(int next) {
		this.next = next;
	}

	public List<UserInfo63> getUser() {
		return user;
	}

	public void setUser(List<UserInfo63> user) {
		this.user = user;
	}

	public List<TimeLine> getTimelines() {
		return timelines;
	}

	public void setTimelines(List<TimeLine> timelines) {
		this.timelines = timelines;
	}

	public ActivityInfo getActivity() {
		return activity;
	}

	public void setActivity(ActivityInfo activity) {
		this.activity = activity;
	}

	public BrandInfo getBrand() {
		return brand;
	}

	public void setBrand(BrandInfo brand) {
		this.brand = brand;
	}

	public int getPostCount() {
		return postCount;
	}

	public void setPostCount(int postCount) {
		this.postCount = postCount;
	}

	public int getUserCount() {
		return userCount;
	}

	public void setUserCount(int userCount) {
		this.userCount = userCount;
	}
}
