/*
 * Orders contacts by their letter field: entries starting with A to Z come before all others, and
 * within each group letters compare as plain strings. getPingYin uses ICU's Han-Latin then
 * Latin-ASCII transliteration and drops the spaces it inserts between syllables.
 */
package com.talsanor.fz.ui.message;

import android.icu.text.Transliterator;

import com.talsanor.fz.vo.home.QuickContent;

import java.util.Comparator;

/**
 * 按拼音首字母排序好友，A-Z 在前，其他字符（数字、符号等）排在最后
 */
public class PinyinComparator implements Comparator<QuickContent> {

	private static final Transliterator HAN_TO_LATIN = Transliterator.getInstance("Han-Latin; Latin-ASCII");

	@Override
	public int compare(QuickContent o1, QuickContent o2) {
		boolean letter1 = isLetter(o1.getLetter());
		boolean letter2 = isLetter(o2.getLetter());
		if (letter1 != letter2) {
			// e.g. "B" against "#": only the first is a letter, so "B" sorts first.
			return letter1 ? -1 : 1;
		}
		return o1.getLetter().compareTo(o2.getLetter());
	}

	private static boolean isLetter(String letter) {
		// Only uppercase A to Z count; an empty or lowercase letter falls into the trailing group.
		return letter.length() > 0 && letter.charAt(0) >= 'A' && letter.charAt(0) <= 'Z';
	}

	/**
	 * 汉字转拼音（不带声调、不带空格），其他字符原样保留
	 */
	public static String getPingYin(String text) {
		return HAN_TO_LATIN.transliterate(text).replace(" ", "");
	}
}
