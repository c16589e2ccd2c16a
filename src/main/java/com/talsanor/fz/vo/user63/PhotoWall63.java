/*
 * Serializable photo descriptor with path, name, width, height and an int type, built empty or
 * through two constructors. toString renders it as JSON with fastjson, which AppTest.post splices
 * into its photo array.
 */
package com.talsanor.fz.vo.user63;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

public class PhotoWall63 implements Serializable {
	private static final long serialVersionUID = 1L;

	private String path;
	private String name;
	private int width;
	private int height;
	private int type;

	public PhotoWall63() {
	}

	public PhotoWall63(String path, int width, int height) {
		this.path = path;
		this.width = width;
		this.height = height;
	}

	/**
	 * Reuses the three-argument constructor for path and sizes, then adds name and type.
	 */
	public PhotoWall63(String path, String name, int width, int height, int type) {
		this(path, width, height);
		this.name = name;
		this.type = type;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/** 发布内容时直接拼入JSON */
	@Override
	public String toString() {
		// fastjson reads the getters, so a field appears in this text only if it has a getter; a
		// null path or name is left out by default.
		return JSON.toJSONString(this);
	}
}
