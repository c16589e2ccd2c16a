/*
 * Serializable group with a filename, a list of PostContent entries and a selection flag for the
 * whole group.
 */
package com.talsanor.fz.vo;

import java.io.Serializable;
import java.util.List;

public class PostImgFile implements Serializable {
	private static final long serialVersionUID = 1L;

	private String filename;
	private List<PostContent> filecontent;
	private boolean selected;

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	/**
	 * Returns the stored list itself, so changes made by callers show up here. It is null until
	 * setFilecontent runs.
	 */
	public List<PostContent> getFilecontent() {
		return filecontent;
	}

	public void setFilecontent(List<PostContent> filecontent) {
		this.filecontent = filecontent;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
