/*
 * Serializable entry with nickname, avatar, description, pinyin and letter strings, plus a
 * selected flag.
 */
package com.talsanor.fz.vo.home;

import java.io.Serializable;

public class QuickContent implements Serializable {
	private static final long serialVersionUID = 1L;

	private String nickName;
	private String avatar;
	private String desc;
	/**
	 * Stored as given; nothing here derives pinyin or letter from nickName.
	 */
	private String pinyin;
	private String letter;
	/**
	 * Mutable selection state that travels with the object when it is serialized.
	 */
	private boolean selected;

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

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public String getLetter() {
		return letter;
	}

	public void setLetter(String letter) {
		this.letter = letter;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
