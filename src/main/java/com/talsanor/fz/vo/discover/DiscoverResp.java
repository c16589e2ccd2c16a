/*
 * Extends BaseResp with a long lastContentID, a TagInfo11 and a nested DiscoverInfo, exposed
 * through plain accessors.
 */
package com.talsanor.fz.vo.discover;

import com.talsanor.fz.vo.BaseResp;
import com.talsanor.fz.vo.tags.TagInfo11;

import java.io.Serializable;

public class DiscoverResp extends BaseResp implements Serializable{
	private static final long serialVersionUID = 1L;

	private long lastContentID;
	
	/**
	 * This tag is a single TagInfo11 and is separate from the List<FeatureInfo> tag inside
	 * DiscoverInfo; nothing here keeps the two in step.
	 */
	private TagInfo11 tag;

	private DiscoverInfo discovery;
	
	

	public long getLastContentID() {
		return lastContentID;
	}

	public void setLastContentID(long lastContentID) {
		this.lastContentID = lastContentID;
	}

	public TagInfo11 getTag() {
		return tag;
	}

	public void setTag(TagInfo11 tag) {
		this.tag = tag;
	}

	public DiscoverInfo getDiscovery() {
		return discovery;
	}

	public void setDiscovery(DiscoverInfo discovery) {
		this.discovery = discovery;
	}

}
