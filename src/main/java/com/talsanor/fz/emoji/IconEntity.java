/*
 * Immutable pair for one emoji keyboard key: the name shown and the text to insert, both set once
 * in the constructor.
 */
package com.talsanor.fz.emoji;

/**
 * 表情键盘上的一个键：name 为显示名（如 "[e1]"，删除键为 "[]"），emojiText 为插入输入框的文字
 */
public class IconEntity {

	private String name;
	private String emojiText;

	public IconEntity(String name, String emojiText) {
		this.name = name;
		this.emojiText = emojiText;
	}

	public String getName() {
		return name;
	}

	public String getEmojiText() {
		return emojiText;
	}
}
