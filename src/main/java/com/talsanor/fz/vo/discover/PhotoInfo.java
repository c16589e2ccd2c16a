/*
 * Carries a path string together with two long identifiers, postTalsanorID and postID, as a
 * serializable bean whose setters store values unchanged and whose numbers read 0 until set.
 */
package com.talsanor.fz.vo.discover;

import java.io.Serializable;

public class PhotoInfo implements Serializable{
	private static final long serialVersionUID = 1L;

	private String path;
	
	private long postTalsanorID;
	
	private long postID;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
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

}
