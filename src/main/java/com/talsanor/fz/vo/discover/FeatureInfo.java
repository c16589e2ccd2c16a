/*
 * BaseResp subclass that adds an id, a name, a type, a lastContentID, a list of TimeLine entries
 * and a nested TagsInfo. TimeLine and TagsInfo are both Serializable, which default serialization
 * of the nested fields requires.
 */
package com.talsanor.fz.vo.discover;

import com.talsanor.fz.vo.BaseResp;
import com.talsanor.fz.vo.home.TimeLine;
import com.talsanor.fz.vo.tags.TagsInfo;

import java.io.Serializable;
import java.util.List;

public class FeatureInfo extends BaseResp implements Serializable {
	private static final long serialVersionUID = 1L;

	private long id;
	private String name;
	private int type;
	/**
	 * A plain stored value that defaults to 0; nothing here derives it from the timelines list.
	 */
	private long lastContentID;
	private List<TimeLine> timelines;
	private TagsInfo tag;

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

	public long getLastContentID() {
		return lastContentID;
	}

	public void setLastContentID(long lastContentID) {
		this.lastContentID = lastContentID;
	}

	/**
	 * Returns the list reference itself. Callers that add to or remove from it change this object.
	 */
	public List<TimeLine> getTimelines() {
		return timelines;
	}

	public void setTimelines(List<TimeLine> timelines) {
		this.timelines = timelines;
	}

	public TagsInfo getTag() {
		return tag;
	}

	public void setTag(TagsInfo tag) {
		this.tag = tag;
	}
}
