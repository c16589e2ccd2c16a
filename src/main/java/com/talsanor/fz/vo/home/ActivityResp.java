/*
 * Extends BaseResp with a QuickSInfo, two ActivityOn values, two ActivityInfo lists and an int
 * challengeNext. The accessors store and return references unchanged.
 */
package com.talsanor.fz.vo.home;

import com.talsanor.fz.vo.BaseResp;

import java.io.Serializable;
import java.util.List;

public class ActivityResp extends BaseResp implements Serializable{
	private static final long serialVersionUID = 1L;

	/** 我关注活动 */
	private QuickSInfo follow;
	
	/**
	 * The field name starts with a capital letter while its accessors are getOngoingActivities and
	 * setOngoingActivities. The setter can assign without this. because Java names are
	 * case-sensitive and the parameter differs only in case.
	 */
	private ActivityOn OngoingActivities;
	
	private List<ActivityInfo> challenge;
	
	/**
	 * challengeNext is an int kept beside the challenge list and is not derived from its size.
	 */
	private int challengeNext;

	/** 活动 */
	private List<ActivityInfo> activity;
	
	/** 推荐活动 */
	private ActivityOn recommendActivities;
	
	
	public ActivityOn getRecommendActivities() {
		return recommendActivities;
	}

	public void setRecommendActivities(ActivityOn recommendActivities) {
		this.recommendActivities = recommendActivities;
	}

	public QuickSInfo getFollow() {
		return follow;
	}

	public void setFollow(QuickSInfo follow) {
		this.follow = follow;
	}

	public ActivityOn getOngoingActivities() {
		return OngoingActivities;
	}

	public void setOngoingActivities(ActivityOn ongoingActivities) {
		OngoingActivities = ongoingActivities;
	}

	public List<ActivityInfo> getChallenge() {
		return challenge;
	}

	public void setChallenge(List<ActivityInfo> challenge) {
		this.challenge = challenge;
	}

	public int getChallengeNext() {
		return challengeNext;
	}

	public void setChallengeNext(int challengeNext) {
		this.challengeNext = challengeNext;
	}

	public List<ActivityInfo> getActivity() {
		return activity;
	}

	public void setActivity(List<ActivityInfo> activity) {
		this.activity = activity;
	}
	
}
