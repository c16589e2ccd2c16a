/*
 * Response object extending BaseResp with the data for the tag screens: four GameTagInfo groups
 * (user, square, popular and recommended), a list of recommended activities, one tag's TagsInfo
 * content, a TaskInfo and a last content ID. The getters return exactly what the setters stored,
 * so a group that is never set stays null and lastContentID stays 0.
 */
package com.talsanor.fz.vo.tags;

import com.talsanor.fz.vo.BaseResp;
import com.talsanor.fz.vo.home.ActivityInfo;
import com.talsanor.fz.vo.user63.TaskInfo;

import java.io.Serializable;
import java.util.List;

public class TagsResp extends BaseResp implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * userTag, gameTag, popularTag and findTag all share the GameTagInfo shape, so each group
	 * carries its own next page value and its own tag list.
	 */
	private GameTagInfo userTag;//用户的标签列列
	
	private GameTagInfo gameTag;//广场的标签列列
	private GameTagInfo popularTag;//热门标签
	private GameTagInfo findTag;//标签推荐
	private List<ActivityInfo> activity;//活动推荐
	private TagsInfo tag;  //标签内容
	private long lastContentID;
	private TaskInfo task;
	public GameTagInfo getUserTag() {
		return userTag;
	}
	public void setUserTag(GameTagInfo userTag) {
		this.userTag = userTag;
	}
	public GameTagInfo getPopularTag() {
		return popularTag;
	}
	public void setPopularTag(GameTagInfo popularTag) {
		this.popularTag = popularTag;
	}
	
	public long getLastContentID() {
		return lastContentID;
	}
	public void setLastContentID(long lastContentID) {
		this.lastContentID = lastContentID;
	}
	public GameTagInfo getFindTag() {
		return findTag;
	}
	public void setFindTag(GameTagInfo findTag) {
		this.findTag = findTag;
	}
	public List<ActivityInfo> getActivity() {
		return activity;
	}
	public void setActivity(List<ActivityInfo> activity) {
		this.activity = activity;
	}
	public TaskInfo getTask() {
		return task;
	}
	public void setTask(TaskInfo task) {
		this.task = task;
	}
	public TagsInfo getTag() {
		return tag;
	}
	public void setTag(TagsInfo tag) {
		this.tag = tag;
	}
	public GameTagInfo getGameTag() {
		return gameTag;
	}
	public void setGameTag(GameTagInfo gameTag) {
		this.gameTag = gameTag;
	}
	
	
	
}
