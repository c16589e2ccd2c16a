/*
 * Turns a base-62 string back into a number, one character at a time.
 */
package com.talsanor.fz.util;

/**
 * 分享链接中id的62进制编码，字符表为 0-9a-zA-Z，例如 "1a" 为 72
 */
public class Base62 {

	private static final String CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

	/**
	 * 表外的字符抛出 IllegalArgumentException
	 */
	public static long decode(String str) {
		long value = 0;
		for (int i = 0; i < str.length(); i++) {
			// A character's digit value is its index in CHARS: '0'-'9' give 0-9, 'a'-'z' give
			// 10-35 and 'A'-'Z' give 36-61.
			int digit = CHARS.indexOf(str.charAt(i));
			if (digit < 0) {
				throw new IllegalArgumentException(str);
			}
			// Shifts the running value one place and adds the digit. For example "Z0" gives
			// 61*62+0 = 3782, and an empty string gives 0.
			value = value * 62 + digit;
		}
		return value;
	}
}
