/*
 * Response that adds a path string to the fields of BaseResp.
 */
package com.talsanor.fz.vo;

import com.talsanor.fz.vo.BaseResp;

public class ImageResp extends BaseResp {
	private String path;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
