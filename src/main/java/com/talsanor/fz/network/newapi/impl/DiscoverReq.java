/*
 * Builds discover-page requests from Const.getBasicParameters() and the inherited commonRequest,
 * and the callback receives the reply parsed into DiscoverResp or FeatureInfo. getFeatureMore and
 * getBrandInfo both page with a fixed count of 18 and a prevID supplied by the caller.
 */
package com.talsanor.fz.network.newapi.impl;

import com.talsanor.fz.network.Const;
import com.talsanor.fz.network.tools.BaseNetworkReq;
import com.talsanor.fz.network.tools.ILoveGameParameters;
import com.talsanor.fz.network.tools.RequestCallback;
import com.talsanor.fz.vo.discover.DiscoverResp;
import com.talsanor.fz.vo.discover.FeatureInfo;

public class DiscoverReq extends BaseNetworkReq {

	private static String DISCOVER_4106 = "4106";
	private static String DISCOVER_FEATURE = "4108";

	public static void getDiscoverData(RequestCallback<DiscoverResp> callBack) {
		ILoveGameParameters pms = Const.getBasicParameters();
		commonRequest(DISCOVER_4106, DiscoverResp.class, pms, callBack);
	}

	/**
	 * The request type depends on subtype; only subtype 3 also sends the tag
	 * name and activity id.
	 */
	public static void getFeatureMore(long prevID, String tagName, int subtype,
			long activityID, RequestCallback<FeatureInfo> callback) {
		// count is fixed at 18 for every subtype; subtype changes only the request type and, for
		// 3, which fields are added.
		ILoveGameParameters pms = Const.getBasicParameters();
		pms.put("count", 18);
		pms.put("prevID", prevID);
		String interfaceNum = "";
		if (subtype == 0) {
			interfaceNum = DISCOVER_FEATURE;
		} else if (subtype == 1) {
			interfaceNum = "4109";
		} else if (subtype == 2) {
			interfaceNum = "4110";
		} else if (subtype == 3) {
			pms.put("tagName", tagName);
			pms.put("activityID", activityID);
			interfaceNum = "4107";
		}
		commonRequest(interfaceNum, FeatureInfo.class, pms, callback);
	}

	public static void getBrandInfo(long prevID, String tagName, long activityID,
			RequestCallback<FeatureInfo> callback) {
		ILoveGameParameters pms = Const.getBasicParameters();
		pms.put("count", 18);
		pms.put("prevID", prevID);
		pms.put("tagName", tagName);
		pms.put("activityID", activityID);
		commonRequest("4107", FeatureInfo.class, pms, callback);
	}

}
