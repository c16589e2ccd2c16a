/*
 * Serializable holder of an id, a name, a next int, a lastContentID and a list of TimeLine
 * entries, each with a plain getter and setter.
 */
package com.talsanor.fz.vo.discover;

import com.talsanor.fz.vo.home.TimeLine;

import java.io.Serializable;
import java.util.List;

public class HotTags implements Serializable {
	private static final long serialVersionUID = 1L;

	private long id;
	private String name;
	/**
	 * Stored exactly as set and defaults to 0; nothing here changes it.
	 */
	private int next;
	private long lastContentID;
	/**
	 * Default serialization needs every element to be Serializable, which TimeLine is.
	 */
	private List<TimeLine> timelines;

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

	public int getNext() {
		return next;
	}

	public void setNext(int next) {
		this.next = next;
	}

	public long getLastContentID() {
		return lastContentID;
	}

	public void setLastContentID(long lastContentID) {
		this.lastContentID = lastContentID;
	}

	public List<TimeLine> getTimelines() {
		return timelines;
	}

	public void setTimelines(List<TimeLine> timelines) {
		this.timelines = timelines;
	}
}
