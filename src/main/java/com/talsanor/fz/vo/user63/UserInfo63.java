/*
 * Serializable user record: a long talsanorID, a sessionID, profile strings, int counters and
 * scores, a nested Custom with one background string, and a UserExtendInfo63 params object. Each
 * field has a plain getter and setter with no checks. AppTest turns a registration reply into the
 * signed-in user with Customer.initCustomerInfo and stores it through CommonService.
 */
package com.talsanor.fz.vo.user63;

import java.io.Serializable;

public class UserInfo63 implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Identifies the user in requests: the notice test passes getTalsanorID to followOrDeleteFri
	 * as the user to follow.
	 */
	private long talsanorID;
	/**
	 * Null on a new instance until set.
	 */
	private String sessionID;
	private String nickName;
	private String avatar;
	private String desc;
	/**
	 * A plain int; this class fixes no set of allowed values.
	 */
	private int sex;
	/**
	 * Stored apart from birthday; nothing here keeps age and birthday consistent.
	 */
	private int age;
	private String birthday;
	private String constellation;
	private String address;
	private String profession;
	private String company;
	private String school;
	private String email;
	private String mobile;
	private String contactName;
	/**
	 * These counters are plain ints with no bounds, so negative or overflowed values are stored as
	 * given.
	 */
	private int experience;
	private int integral;
	private int ranking;
	private int gold;
	private int activityCount;
	private int followCount;
	private int fansCount;
	/**
	 * An int whose values are not defined in this class.
	 */
	private int followStatus;
	/**
	 * Null until setCustom is called; when set, it carries only the background string.
	 */
	private Custom custom;
	/**
	 * Same type as MessageInfo.action; null until setParams is called.
	 */
	private UserExtendInfo63 params;

	public long getTalsanorID() {
		return talsanorID;
	}

	public void setTalsanorID(long talsanorID) {
		this.talsanorID = talsanorID;
	}

	public String getSessionID() {
		return sessionID;
	}

	public void setSessionID(String sessionID) {
		this.sessionID = sessionID;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getConstellation() {
		return constellation;
	}

	public void setConstellation(String constellation) {
		this.constellation = constellation;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getProfession() {
		return profession;
	}

	public void setProfession(String profession) {
		this.profession = profession;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getSchool() {
		return school;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public int getExperience() {
		return experience;
	}

	public void setExperience(int experience) {
		this.experience = experience;
	}

	public int getIntegral() {
		return integral;
	}

	public void setIntegral(int integral) {
		this.integral = integral;
	}

	public int getRanking() {
		return ranking;
	}

	public void setRanking(int ranking) {
		this.ranking = ranking;
	}

	public int getGold() {
		return gold;
	}

	public void setGold(int gold) {
		this.gold = gold;
	}

	public int getActivityCount() {
		return activityCount;
	}

	public void setActivityCount(int activityCount) {
		this.activityCount = activityCount;
	}

	public int getFollowCount() {
		return followCount;
	}

	public void setFollowCount(int followCount) {
		this.followCount = followCount;
	}

	public int getFansCount() {
		return fansCount;
	}

	public void setFansCount(int fansCount) {
		this.fansCount = fansCount;
	}

	public int getFollowStatus() {
		return followStatus;
	}

	public void setFollowStatus(int followStatus) {
		this.followStatus = followStatus;
	}

	public Custom getCustom() {
		return custom;
	}

	public void setCustom(Custom custom) {
		this.custom = custom;
	}

	public UserExtendInfo63 getParams() {
		return params;
	}

	public void setParams(UserExtendInfo63 params) {
		this.params = params;
	}

	/** 个人主页的自定义背景 */
	public static class Custom implements Serializable {
		/**
		 * Custom needs its own version id because it is serialized as a field of UserInfo63, and
		 * serializing would fail if the field's class were not Serializable.
		 */
		private static final long serialVersionUID = 1L;

		/**
		 * Stored as given, with no format or path check.
		 */
		private String background;

		public String getBackground() {
			return background;
		}

		public void setBackground(String background) {
			this.background = background;
		}
	}
}
