/*
 * Builds, once per process, an ordered map from codes "[e1]" to "[e109]" to drawable ids, looking
 * each drawable up by name. A name with no drawable yields id 0 and is skipped, so the map can
 * have gaps. getEmojiMap hands out the live map.
 */
package com.talsanor.fz.emoji.source;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 表情代码到图片资源的对应表：代码 "[eN]" 对应 drawable emoji_N（N 为 1-109），按N的顺序；没有的图片不收录
 */
public class EmojiSource {

	private static final int EMOJI_COUNT = 109;
	private static EmojiSource instance;
	private Map<String, Integer> emojiMap = new LinkedHashMap<String, Integer>();

	private EmojiSource(Context context) {
		for (int i = 1; i <= EMOJI_COUNT; i++) {
			int id = context.getResources().getIdentifier("emoji_" + i, "drawable", context.getPackageName());
			if (id != 0) {
				emojiMap.put("[e" + i + "]", id);
			}
		}
	}

	public static synchronized EmojiSource getInstance(Context context) {
		if (instance == null) {
			instance = new EmojiSource(context.getApplicationContext());
		}
		return instance;
	}

	public Map<String, Integer> getEmojiMap() {
		return emojiMap;
	}
}
