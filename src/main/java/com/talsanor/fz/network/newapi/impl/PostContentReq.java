/*
 * Uploads posts and photos. postTimeLineData sends a JSON string stamped with the current time,
 * and postPhoto sends a File built from a path. Both start from Const.getBasicParameters() and go
 * through the inherited commonRequest.
 */
package com.talsanor.fz.network.newapi.impl;

import com.talsanor.fz.network.Const;
import com.talsanor.fz.network.tools.BaseNetworkReq;
import com.talsanor.fz.network.tools.ILoveGameParameters;
import com.talsanor.fz.network.tools.RequestCallback;
import com.talsanor.fz.vo.BaseResp;
import com.talsanor.fz.vo.ImageResp;

import java.io.File;

public class PostContentReq extends BaseNetworkReq {

	private static final String REQUEST_TYPE_POSTCONTENT_DATA = "4089";

	public static void postTimeLineData(String jsonContent, int type,
			RequestCallback<BaseResp> callBack) {
		ILoveGameParameters pms = Const.getBasicParameters();
		pms.put("jsonContent", jsonContent);
		// checkTime is read when this method runs, in milliseconds since the epoch, so callers
		// cannot supply their own value.
		pms.put("checkTime", System.currentTimeMillis());
		pms.put("type", type);
		commonRequest(REQUEST_TYPE_POSTCONTENT_DATA, BaseResp.class, pms,
				callBack);
	}

	public static void postPhoto(String path, String fileName,
			RequestCallback<ImageResp> callBack) {
		ILoveGameParameters pms = Const.getBasicParameters();
		File file = new File(path);
		pms.put("file", file);
		// The suffix .jpg is always appended, so a fileName of "a1" is sent as "a1.jpg"; the File
		// itself is built from path alone.
		pms.put("fileName", fileName + ".jpg");

		commonRequest("4001", ImageResp.class, pms, callBack);
	}
}
