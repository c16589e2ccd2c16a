/*
 * Serializable color choice with an int id, color name and text color strings, an int drawable and
 * a select flag, each behind a plain getter and setter.
 */
package com.talsanor.fz.vo.user63;

import java.io.Serializable;

public class Colors implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private String colorName;
	private String textColor;
	private int drawable;
	/**
	 * False until setSelect(true) is called; nothing here keeps only one entry selected.
	 */
	private boolean select;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getColorName() {
		return colorName;
	}

	public void setColorName(String colorName) {
		this.colorName = colorName;
	}

	public String getTextColor() {
		return textColor;
	}

	public void setTextColor(String textColor) {
		this.textColor = textColor;
	}

	public int getDrawable() {
		return drawable;
	}

	public void setDrawable(int drawable) {
		this.drawable = drawable;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
