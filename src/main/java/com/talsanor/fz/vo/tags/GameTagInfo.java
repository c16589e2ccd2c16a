/*
 * Serializable holder for one page of tags, pairing a list of TagsInfo with an int page marker;
 * TagsResp uses one for each tag group.
 */
package com.talsanor.fz.vo.tags;

import java.io.Serializable;
import java.util.List;

public class GameTagInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private int next;//标签页码
	private List<TagsInfo> tag;//标签列表
	public int getNext() {
		return next;
	}
	public void setNext(int next) {
		this.next = next;
	}
	public List<TagsInfo> getTag() {
		return tag;
	}
	public void setTag(List<TagsInfo> tag) {
		this.tag = tag;
	}
	
	
}
