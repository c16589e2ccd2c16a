/*
 * Serializable record with a long id, string fields for name, cover, logo, text and link, and post
 * and user counts.
 */
package com.talsanor.fz.vo.tags;

import java.io.Serializable;

public class BrandInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The id defaults to 0 when unset.
	 */
	private long id;
	private String name;
	private String cover;
	private String logo;
	private String text;
	private String link;
	/**
	 * Plain counts as set; nothing here keeps them in step with any list.
	 */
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

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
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
