/*
 * Serializable record with a long id, a name and a logo string.
 */
package com.talsanor.fz.vo.template;

import java.io.Serializable;

public class ScenceCategory implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The id defaults to 0 when unset.
	 */
	private long id;
	private String name;
	private String logo;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}
}
