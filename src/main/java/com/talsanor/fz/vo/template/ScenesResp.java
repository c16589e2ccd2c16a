/*
 * Response type that adds two lists of Scenes, scenes and sceneBanner, to BaseResp; each getter
 * returns the very list its setter stored.
 */
package com.talsanor.fz.vo.template;

import com.talsanor.fz.vo.BaseResp;

import java.util.List;

public class ScenesResp extends BaseResp {
	private List<Scenes> scenes;
	private List<Scenes> sceneBanner;

	public List<Scenes> getScenes() {
		return scenes;
	}

	public void setScenes(List<Scenes> scenes) {
		this.scenes = scenes;
	}

	public List<Scenes> getSceneBanner() {
		return sceneBanner;
	}

	public void setSceneBanner(List<Scenes> sceneBanner) {
		this.sceneBanner = sceneBanner;
	}
}
