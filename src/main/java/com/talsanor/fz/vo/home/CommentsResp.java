/*
 * Pairs two PostResponseInfo values, postComment and postLike, which share a type but live in
 * separate fields; each is null until set and is returned as stored.
 */
package com.talsanor.fz.vo.home;

import java.io.Serializable;

public class CommentsResp implements Serializable{
	private static final long serialVersionUID = 1L;

	private PostResponseInfo postComment;
	
	private PostResponseInfo postLike;

	
	public PostResponseInfo getPostComment() {
		return postComment;
	}

	public void setPostComment(PostResponseInfo postComment) {
		this.postComment = postComment;
	}

	public PostResponseInfo getPostLike() {
		return postLike;
	}

	public void setPostLike(PostResponseInfo postLike) {
		this.postLike = postLike;
	}

}
