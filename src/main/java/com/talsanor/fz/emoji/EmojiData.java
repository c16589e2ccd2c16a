package com.talsanor.fz.emoji;

/**
 * 表情包在 assets/emoji/ 下的目录名，下标为表情包id
 */
public class EmojiData {

	public static String[] emojiKey = { "default" };
}
