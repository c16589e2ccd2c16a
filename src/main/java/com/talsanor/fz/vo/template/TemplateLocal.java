/*
 * Serializable record of a template held on the device: an id, a name, a base path, a JSON path
 * and a server template path. Accessors are provided for the base and JSON paths, and they store
 * and return the strings exactly as given.
 */
package com.talsanor.fz.vo.template;

import java.io.Serializable;

public class TemplateLocal implements Serializable{

	private static final long serialVersionUID = 1L;

	/**
	 * Id
	 */
	private String id;

	/**
	 * 模板名称
	 */
	private String name;
	
	/**
	 * 本地基本路径
	 */
	private String localBasePath;
	/**
	 * 本地Json路径 
	 */
	private String localTemplatePath;
	/**
	 * 本地服务机模板路径
	 */
	private String localTemplateNetPath;
	public String getLocalBasePath() {
		return localBasePath;
	}

	public void setLocalBasePath(String localBasePath) {
		this.localBasePath = localBasePath;
	}

	public String getLocalTemplatePath() {
		return localTemplatePath;
	}

	public void setLocalTemplatePath(String localTemplatePath) {
		this.localTemplatePath = localTemplatePath;
	}
	
	
	
}
