/*
 * Serializable data holder for one tag's page of content: the tag name, its post count, a page of
 * PhotoInfo timeline entries with a next flag that tells whether more can be loaded, and, for
 * activity tags, the linked ActivityInfo. The getters and setters read and write the fields
 * directly, with no checks and no copying of the list.
 */
package com.talsanor.fz.vo.tags;

import com.talsanor.fz.vo.discover.PhotoInfo;
import com.talsanor.fz.vo.home.ActivityInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 标签信息
 *
 */
public class TagInfo11 implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * 下一页有没有 如果有还可以继续加载（1）
	 */
	private int next; 
	/**
	 * 标签名称
	 */
	private String name; 
	/**
	 * 标签内容列表
	 */
	private List<PhotoInfo> timelines;
	/**
	 * 标签动态数目
	 */
	private int postCount;
	/**
	 * 是否是活动标签\1活动标签
	 */
	private int  isActivity;
	/**
	 * 活动标签对应的活动信息
	 */
	private ActivityInfo activity;
	
	public int getNext() {
		return next;
	}
	public void setNext(int next) {
		this.next = next;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public List<PhotoInfo> getTimelines() {
		return timelines;
	}
	public void setTimelines(List<PhotoInfo> timelines) {
		this.timelines = timelines;
	}
	public int getPostCount() {
		return postCount;
	}
	public void setPostCount(int postCount) {
		this.postCount = postCount;
	}
	/**
	 * isActivity and activity are set separately, and nothing in this class requires activity to
	 * be non-null when isActivity is 1.
	 */
	public int getIsActivity() {
		return isActivity;
	}
	public void setIsActivity(int isActivity) {
		this.isActivity = isActivity;
	}
	public ActivityInfo getActivity() {
		return activity;
	}
	public void setActivity(ActivityInfo activity) {
		this.activity = activity;
	}
	

}
