/*
 * Holds the pieces of a discovery listing as plain bean state: a list of AdInfo, three single
 * FeatureInfo slots and a list of FeatureInfo. Each getter and setter stores or returns the
 * reference unchanged.
 */
package com.talsanor.fz.vo.discover;

import java.io.Serializable;
import java.util.List;

public class DiscoverInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private List<AdInfo> advertisements;
	
	private FeatureInfo featured;
	
	private FeatureInfo hot;
	
	private FeatureInfo latest;
	
	/**
	 * Unlike the three single FeatureInfo fields, tag is a list, and it stays null until setTag is
	 * called.
	 */
	private List<FeatureInfo> tag;
	

	public List<AdInfo> getAdvertisements() {
		return advertisements;
	}

	public void setAdvertisements(List<AdInfo> advertisements) {
		this.advertisements = advertisements;
	}


	public FeatureInfo getFeatured() {
		return featured;
	}

	public void setFeatured(FeatureInfo featured) {
		this.featured = featured;
	}

	public FeatureInfo getHot() {
		return hot;
	}

	public void setHot(FeatureInfo hot) {
		this.hot = hot;
	}

	public FeatureInfo getLatest() {
		return latest;
	}

	public void setLatest(FeatureInfo latest) {
		this.latest = latest;
	}

	public List<FeatureInfo> getTag() {
		return tag;
	}

	public void setTag(List<FeatureInfo> tag) {
		this.tag = tag;
	}
}
