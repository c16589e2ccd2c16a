/*
 * Serializable photo entry with a name, a pixel width and height, a local file path and a
 * selection flag.
 */
package com.talsanor.fz.vo;

import java.io.Serializable;

public class PostContent implements Serializable {
	/**
	 * Fixed version id, so stored instances still deserialize while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String photoName;
	private int photoWidth;
	private int photoHeight;
	private String localPhotoPath;
	private boolean selected;

	public void setPhotoName(String photoName) {
		this.photoName = photoName;
	}

	public int getPhotoWidth() {
		return photoWidth;
	}

	public void setPhotoWidth(int photoWidth) {
		this.photoWidth = photoWidth;
	}

	public int getPhotoHeight() {
		return photoHeight;
	}

	public void setPhotoHeight(int photoHeight) {
		this.photoHeight = photoHeight;
	}

	public String getLocalPhotoPath() {
		return localPhotoPath;
	}

	public void setLocalPhotoPath(String localPhotoPath) {
		this.localPhotoPath = localPhotoPath;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/** 发布时使用本地路径 */
	public String getPhotoPath() {
		// Returns the same field as getLocalPhotoPath, so setLocalPhotoPath changes both results.
		return localPhotoPath;
	}
}
