/*
 * Maps integer codes to the three SSO jump kinds, each with an int value and a description, and
 * looks them up through a static map that is filled once when the enum loads.
 */
package com.talsanor.config;

import android.annotation.SuppressLint;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum SsoType {
	
	DEFAULT_INTENT_CODE(0,"默认跳转"), AUTH_INTENT_CODE(1,"SDK授权登录跳转"), RECHARE_INTENT_CODE(2,"SDK充值跳转");;

	private SsoType(int value, String info) {
		this.value = value;
		this.info = info;
	}

	/**
	 * Enum constants are built before this static block runs, so the map sees all of them.
	 */
	@SuppressLint("UseSparseArrays")
	private static final Map<Integer, SsoType> lookup = new HashMap<Integer, SsoType>();
	static {
		for (SsoType s : EnumSet.allOf(SsoType.class))
			lookup.put(s.getValue(), s);
	}
	private int value = 0;
	private String info;

	/**
	 * Codes 0 to 2 return their constant; any other code, such as 3, returns null.
	 */
	public static SsoType get(int code) {
		return lookup.get(code);
	}

	public final int getValue() {
		return value;
	}

	public String getInfo() {
		return info;
	}
}
