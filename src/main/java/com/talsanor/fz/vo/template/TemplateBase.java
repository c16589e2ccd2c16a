/*
 * Serializable named group of Template items with a tag name, a root string and a seleteced flag;
 * accessors store and return values as given.
 */
package com.talsanor.fz.vo.template;

import java.io.Serializable;
import java.util.List;

public class TemplateBase implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	private String tagName;
	private String root;
	/**
	 * Null until setItems is called; getItems hands back the same list object, so edits made
	 * through it change this group.
	 */
	private List<Template> items;
	private boolean seleteced;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	public String getRoot() {
		return root;
	}

	public void setRoot(String root) {
		this.root = root;
	}

	public List<Template> getItems() {
		return items;
	}

	public void setItems(List<Template> items) {
		this.items = items;
	}

	public boolean isSeleteced() {
		return seleteced;
	}

	public void setSeleteced(boolean seleteced) {
		this.seleteced = seleteced;
	}
}
