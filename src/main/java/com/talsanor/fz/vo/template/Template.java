/*
 * Serializable template entry with image and thumb strings, an int style and a selected flag;
 * plain accessors store and return values without checks.
 */
package com.talsanor.fz.vo.template;

import java.io.Serializable;

public class Template implements Serializable {
	private static final long serialVersionUID = 1L;

	private String image;
	private String thumb;
	private int style;
	/**
	 * False on construction; within this class only setSelected changes it.
	 */
	private boolean selected;

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public int getStyle() {
		return style;
	}

	public void setStyle(int style) {
		this.style = style;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
