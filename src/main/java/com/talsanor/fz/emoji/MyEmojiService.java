/*
 * Turns emoji codes in text into pictures, as image spans for the input box or as img tags for
 * HTML display, looking codes up in EmojiSource's code-to-drawable map. One instance is shared and
 * holds the application context, so it never keeps an activity alive.
 */
package com.talsanor.fz.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.talsanor.fz.emoji.source.EmojiSource;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文字中表情代码（如 "[e1]"）的转换；不在表中的方括号文字原样保留
 */
public class MyEmojiService {

	/**
	 * Matches a bracketed run of word characters; group 1 is the code without brackets, e.g.
	 * "[e12]" gives "e12".
	 */
	private static final Pattern EMOJI = Pattern.compile("\\[(\\w+)\\]");
	private static MyEmojiService instance;
	private Context context;

	private MyEmojiService(Context context) {
		this.context = context;
	}

	public static synchronized MyEmojiService getInstance(Context context) {
		if (instance == null) {
			instance = new MyEmojiService(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * 输入框用：每个表情代码上盖一个40x40像素的图片
	 */
	public SpannableString replaceEmoji(String emojiText) {
		SpannableString text = new SpannableString(emojiText);
		Map<String, Integer> map = EmojiSource.getInstance(context).getEmojiMap();
		Matcher m = EMOJI.matcher(emojiText);
		while (m.find()) {
			// The map is keyed by the whole bracketed code, so group() rather than group(1) is
			// looked up; codes missing from the map get no span and stay as text.
			Integer id = map.get(m.group());
			if (id != null) {
				Drawable drawable = context.getResources().getDrawable(id);
				drawable.setBounds(0, 0, 40, 40);
				text.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return text;
	}

	/**
	 * 显示用：把表情代码换成 &lt;img src="e1"/&gt;，由 EmojiUtil.getImagetGetter 取图；text为null时返回""
	 */
	public String parseEmoji(String text) {
		if (text == null) {
			return "";
		}
		Map<String, Integer> map = EmojiSource.getInstance(context).getEmojiMap();
		Matcher m = EMOJI.matcher(text);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			// quoteReplacement keeps any $ or backslash in the replacement literal; codes missing
			// from the map are written back unchanged.
			m.appendReplacement(sb, Matcher.quoteReplacement(map.containsKey(m.group()) ? "<img src=\"" + m.group(1) + "\"/>" : m.group()));
		}
		return m.appendTail(sb).toString();
	}
}
