/*
 * Serializable record of descriptive strings, download progress fields and local file paths,
 * identified only by its int id. equals and hashCode look at nothing but id, so two instances with
 * the same id are treated as one in hash sets, in maps and in list contains or remove calls, even
 * when their other fields differ.
 */
package com.talsanor.fz.vo.template;

import java.io.Serializable;

public class Scenes implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private String description;
	private String design;
	private String categoryName;
	private String icon;
	private String preView;
	private String banner;
	private String path;
	private String fileName;
	/**
	 * Kept as a string and only settable here.
	 */
	private String createDt;
	private boolean deleted;
	/**
	 * downloadStatus, currentSize and totalSize are separate fields; nothing here updates them
	 * together.
	 */
	private int downloadStatus;
	private int currentSize;
	private long totalSize;
	private String baseTempPath;
	private String localTempFilePath;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDesign() {
		return design;
	}

	public void setDesign(String design) {
		this.design = design;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getPreView() {
		return preView;
	}

	public void setPreView(String preView) {
		this.preView = preView;
	}

	public String getBanner() {
		return banner;
	}

	public void setBanner(String banner) {
		this.banner = banner;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setCreateDt(String createDt) {
		this.createDt = createDt;
	}

	public boolean isDeleted() {
		return deleted;
	}

	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}

	public int getDownloadStatus() {
		return downloadStatus;
	}

	public void setDownloadStatus(int downloadStatus) {
		this.downloadStatus = downloadStatus;
	}

	public int getCurrentSize() {
		return currentSize;
	}

	public void setCurrentSize(int currentSize) {
		this.currentSize = currentSize;
	}

	public void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}

	public String getBaseTempPath() {
		return baseTempPath;
	}

	public void setBaseTempPath(String baseTempPath) {
		this.baseTempPath = baseTempPath;
	}

	public String getLocalTempFilePath() {
		return localTempFilePath;
	}

	public void setLocalTempFilePath(String localTempFilePath) {
		this.localTempFilePath = localTempFilePath;
	}

	/** 同一模板以id判断，合并列表时不重复 */
	@Override
	public boolean equals(Object o) {
		// instanceof also matches subclasses and rejects null. For example, two Scenes with id 7
		// and different names compare equal.
		return o instanceof Scenes && ((Scenes) o).id == id;
	}

	@Override
	public int hashCode() {
		// Returning id keeps equal objects in the same hash bucket, consistent with equals.
		return id;
	}
}
