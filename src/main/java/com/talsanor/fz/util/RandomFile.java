/*
 * Turns a number into a short base-36 string for use in file names.
 */
package com.talsanor.fz.util;

/**
 * 生成文件名用的短字符串
 */
public class RandomFile {

	/**
	 * 把数字转成36进制（0-9a-z），例如 1000 得到 "rs"
	 */
	public static String toBase36(long value) {
		// abs drops the sign, so -1000 and 1000 give the same string. For example, 36 gives "10".
		return Long.toString(Math.abs(value), 36);
	}
}
