/*
 * Flat serializable bean for one activity entry: times, identifiers, display strings, counts, coin
 * values, a PhotoWall63 and a list of UserInfo63. Every field has a getter and setter that only
 * store or return the value, so numeric fields read 0 and object fields read null until set.
 */
package com.talsanor.fz.vo.home;

import com.talsanor.fz.vo.user63.PhotoWall63;
import com.talsanor.fz.vo.user63.UserInfo63;

import java.io.Serializable;
import java.util.List;

public class ActivityInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * beginDt, endDt and serverDt are separate longs, and no setter checks their order, so code
	 * comparing them must cope with any combination, including all three left at 0.
	 */
	private long beginDt;
	
	private long endDt;

	/**
	 * id, talsanorID and postID are separate long fields; none is derived from another.
	 */
	private long id;
	
	private String title;
	
	private String cover;
	
	private String text;
	
	/**
	 * photoVO holds a PhotoWall63 object while path is a separate String; setting one does not
	 * fill the other.
	 */
	private PhotoWall63 photoVO;
	
	private String path;
	
	private int joinCount;
	
	private int type;

	private long postTalsanorID;
	
	private long postID;
	
	private int postType;
	
	/**
	 * goldCoins and heartcoin are independent ints with no bounds checked, so a negative value is
	 * stored exactly as given.
	 */
	private int goldCoins;

	private int heartcoin;
		
	/**
	 * Despite its singular name, user holds a list; the getter returns that same list, so adding
	 * to it changes this object.
	 */
	private List<UserInfo63> user;
	
	/**
	 * end is an int rather than a boolean and reads 0 until set.
	 */
	private int end;
	
	private long talsanorID;
	
	private String tagName;
	
	private long serverDt;
	
	/**
	 * tagType and challengeType are plain ints kept beside type, and none of the three constrains
	 * the others.
	 */
	private int tagType;
	
	private int challengeType;
	
	/**
	 * prizes is a single String here, unlike the List<PrizesInfo63> in ChallengesInfo63; this
	 * class does not parse any structure inside it.
	 */
	private String prizes;
	
	
	public int getTagType() {
		return tagType;
	}

	public void setTagType(int tagType) {
		this.tagType = tagType;
	}

	public long getServerDt() {
		return serverDt;
	}

	public void setServerDt(long serverDt) {
		this.serverDt = serverDt;
	}

	public long getEndDt() {
		return endDt;
	}

	public void setEndDt(long endDt) {
		this.endDt = endDt;
	}

	public long getBeginDt() {
		return beginDt;
	}

	public void setBeginDt(long beginDt) {
		this.beginDt = beginDt;
	}

	public String getPrizes() {
		return prizes;
	}

	public void setPrizes(String prizes) {
		this.prizes = prizes;
	}

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	public PhotoWall63 getPhotoVO() {
		return photoVO;
	}

	public void setPhotoVO(PhotoWall63 photoVO) {
		this.photoVO = photoVO;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public long getTalsanorID() {
		return talsanorID;
	}

	public void setTalsanorID(long talsanorID) {
		this.talsanorID = talsanorID;
	}

	public int getEnd() {
		return end;
	}

	public void setEnd(int end) {
		this.end = end;
	}

	public List<UserInfo63> getUser() {
		return user;
	}

	public void setUser(List<UserInfo63> user) {
		this.user = user;
	}

	public int getGoldCoins() {
		return goldCoins;
	}

	public void setGoldCoins(int goldCoins) {
		this.goldCoins = goldCoins;
	}

	public int getHeartcoin() {
		return heartcoin;
	}

	public void setHeartcoin(int heartcoin) {
		this.heartcoin = heartcoin;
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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getJoinCount() {
		return joinCount;
	}

	public void setJoinCount(int joinCount) {
		this.joinCount = joinCount;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public int getChallengeType() {
		return challengeType;
	}

	public void setChallengeType(int challengeType) {
		this.challengeType = challengeType;
	}
}
