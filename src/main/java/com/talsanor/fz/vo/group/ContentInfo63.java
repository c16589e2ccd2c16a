/*
 * Describes one piece of content as flat bean state: counters, a like flag, text and URL strings,
 * two timestamps and several identifiers. Every accessor only copies a value in or out, so any
 * consistency between fields, such as between likeCount and isLike, must come from whoever fills
 * the object.
 */
package com.talsanor.fz.vo.group;

import java.io.Serializable;

public class ContentInfo63 implements Serializable {
	private static final long serialVersionUID = 1L;

	private int likeCount;
	
	private String gameDownloadUrl;
	
	/**
	 * isLike is an int rather than a boolean and reads 0 until set; changing it does not touch
	 * likeCount.
	 */
	private int isLike;
	
	private String htmlText;
	
	/**
	 * createDt and updateDt are independent longs; setting one never updates the other, and no
	 * ordering between them is checked.
	 */
	private long createDt;
	
	private int commentCount;
	
	private String model;
	
	/**
	 * postTalsanorID is a long here, wider than the int talsanorID and contentTalsanorID in Like.
	 */
	private long postTalsanorID;
	
	private long postID;
	
	private int postType;
	
	/**
	 * tid is another long identifier kept apart from postID, and neither is derived from the
	 * other.
	 */
	private long tid;
	
	private String title;
	
	private long updateDt;

	
	public int getLikeCount() {
		return likeCount;
	}

	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}

	public String getGameDownloadUrl() {
		return gameDownloadUrl;
	}

	public void setGameDownloadUrl(String gameDownloadUrl) {
		this.gameDownloadUrl = gameDownloadUrl;
	}

	public int getIsLike() {
		return isLike;
	}

	public void setIsLike(int isLike) {
		this.isLike = isLike;
	}

	public String getHtmlText() {
		return htmlText;
	}

	public void setHtmlText(String htmlText) {
		this.htmlText = htmlText;
	}

	public long getCreateDt() {
		return createDt;
	}

	public void setCreateDt(long createDt) {
		this.createDt = createDt;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public long getPostTalsanorID() {
		return postTalsanorID;
	}

	public void setPostTalsanorID(long postTalsanorID) {
		this.postTalsanorID = postTalsanorID;
	}

	public long getPostID() {
		return postID;
	}

	public void setPostID(long postID) {
		this.postID = postID;
	}

	public int getPostType() {
		return postType;
	}

	public void setPostType(int postType) {
		this.postType = postType;
	}

	public long getTid() {
		return tid;
	}

	public void setTid(long tid) {
		this.tid = tid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public long getUpdateDt() {
		return updateDt;
	}

	public void setUpdateDt(long updateDt) {
		this.updateDt = updateDt;
	}

}
