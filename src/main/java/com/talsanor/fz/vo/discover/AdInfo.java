/*
 * Serializable record of a type code, a path and a url string, a tag name and tag type, and three
 * long ids.
 */
package com.talsanor.fz.vo.discover;

import java.io.Serializable;

public class AdInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private int type;
	private String path;
	private String url;
	/**
	 * The long ids default to 0 when unset, so an id of 0 cannot be told apart from a missing
	 * value.
	 */
	private long talsanorID;
	private String tagName;
	private int tagType;
	/**
	 * postID and postTalsanorID are independent fields; setting one leaves the other unchanged.
	 */
	private long postID;
	private long postTalsanorID;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public long getTalsanorID() {
		return talsanorID;
	}

	public void setTalsanorID(long talsanorID) {
		this.talsanorID = talsanorID;
	}

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	public int getTagType() {
		return tagType;
	}

	public void setTagType(int tagType) {
		this.tagType = tagType;
	}

	public long getPostID() {
		return postID;
	}

	public void setPostID(long postID) {
		this.postID = postID;
	}

	public long getPostTalsanorID() {
		return postTalsanorID;
	}

	public void setPostTalsanorID(long postTalsanorID) {
		this.postTalsanorID = postTalsanorID;
	}
}
