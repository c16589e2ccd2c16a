/*
 * Gathers a ChallengeInfo63, a ContentInfo63, two UserInfo63 references and a list of TagsInfo in
 * one serializable bean, and each accessor stores or returns its value unchanged.
 */
package com.talsanor.fz.vo.home;

import com.talsanor.fz.vo.group.ContentInfo63;
import com.talsanor.fz.vo.tags.TagsInfo;
import com.talsanor.fz.vo.user63.ChallengeInfo63;
import com.talsanor.fz.vo.user63.UserInfo63;

import java.io.Serializable;
import java.util.List;

public class TimeLineParams implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * ChallengeInfo63 comes from the user63 package and is a different type from ChallengesInfo63
	 * in the group package.
	 */
	private ChallengeInfo63 challenge;
	
	private ContentInfo63 content;
	
	/**
	 * user and lastCommentUser are separate references of the same type. Setting one never updates
	 * the other, and both point at the same object if a caller passes it twice.
	 */
	private UserInfo63 user;
	
	private UserInfo63 lastCommentUser;
	
	
	private List<TagsInfo> tags;


	public List<TagsInfo> getTags() {
		return tags;
	}

	public void setTags(List<TagsInfo> tags) {
		this.tags = tags;
	}

	public UserInfo63 getLastCommentUser() {
		return lastCommentUser;
	}

	public void setLastCommentUser(UserInfo63 lastCommentUser) {
		this.lastCommentUser = lastCommentUser;
	}

	public ChallengeInfo63 getChallenge() {
		return challenge;
	}

	public void setChallenge(ChallengeInfo63 challenge) {
		this.challenge = challenge;
	}

	public ContentInfo63 getContent() {
		return content;
	}

	public void setContent(ContentInfo63 content) {
		this.content = content;
	}

	public UserInfo63 getUser() {
		return user;
	}

	public void setUser(UserInfo63 user) {
		this.user = user;
	}

}
