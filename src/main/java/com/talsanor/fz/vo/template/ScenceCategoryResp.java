/*
 * BaseResp subclass carrying a list of ScenceCategory entries; the getter returns the stored list
 * reference, which is null until setScenceCategory is called.
 */
package com.talsanor.fz.vo.template;

import com.talsanor.fz.vo.BaseResp;

import java.io.Serializable;
import java.util.List;

public class ScenceCategoryResp extends BaseResp implements Serializable{

	private static final long serialVersionUID = 1L;
	private List<ScenceCategory> scenceCategory;
	public List<ScenceCategory> getScenceCategory() {
		return scenceCategory;
	}

	public void setScenceCategory(List<ScenceCategory> scenceCategory) {
		this.scenceCategory = scenceCategory;
	}

	

	
}
