package com.talsanor.type;

public class SnsUtil {

	/**
	 * Android App Key
	 */
	public static final String TKDATA_APP_KEY = "YOUR_TKDATA_APP_KEY";

}
