/*
 * Holds the integer tags for the template list data kinds; each tag is distinct.
 */
package com.talsanor.config;

public class TemplateType {

	public static final int TAG_LOCAL_TEMPLATELIST_DATA = 50;
	/**
	 * 49 sits below 50, and the values are not contiguous: 54 and 55 are skipped.
	 */
	public static final int TAG_TEMPLATELIST_BEST_DATA = 49;
	public static final int TAG_TEMPLATELIST_SORT_DATA = 51;
	public static final int TAG_TEMPLATELIST_DATA = 52;
	public static final int TAG_HISTORY_DOWNLOAD_TEMPLATELIST_DATA = 53;
	public static final int TAG_TEMPLATELIST_CATEGORY_DATA = 56;
	public static final int TAG_LOCAL_HISTORY_TEMPLATELIST_DATA = 57;
	public static final int TAG_BANNER = 58;

}
