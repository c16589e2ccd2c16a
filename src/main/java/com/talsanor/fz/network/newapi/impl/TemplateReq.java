/*
 * Static wrappers for template list requests, each sending prevID and count, plus categoryID for
 * one of them, through commonRequest with its own request-type code. Results are parsed into
 * ScenesResp, or into ScenceCategoryResp for the category list, and delivered to the caller's
 * callback. Nothing is returned or stored here.
 */
package com.talsanor.fz.network.newapi.impl;

import com.talsanor.fz.network.Const;
import com.talsanor.fz.network.tools.BaseNetworkReq;
import com.talsanor.fz.network.tools.ILoveGameParameters;
import com.talsanor.fz.network.tools.RequestCallback;
import com.talsanor.fz.vo.template.ScenceCategoryResp;
import com.talsanor.fz.vo.template.ScenesResp;

public class TemplateReq extends BaseNetworkReq {

	// 消息请求类型枚举
	private static final String REQUEST_TYPE_GET_TEMPLATE_SELECTED_DATA = "4113"; // 获取 精选数据
	private static final String REQUEST_TYPE_GET_TEMPLATE_CATEGORY_DATA = "4112"; // 获取 分类列表
	private static final String REQUEST_TYPE_GET_TEMPLATE_SORT_DATA = "4114";   // 获取 排行榜数据
	private static final String REQUEST_TYPE_GET_MY_TEMPLATE_DATA = "4115";       // 获取 我下载的模板列表
	private static final String REQUEST_TYPE_GET_CATEGORY_TEMPLATE_DATA = "4116"; 	// 获取 分类模板列表

	/**
	 * getTemplateSortListData and getMyTemplateDownloadListData build the same keys and response
	 * class and differ only by request-type code, so calling the wrong method fetches a different
	 * list with no error.
	 */
	public static void getTemplateListData(final long prevID, final int count,
			final RequestCallback<ScenesResp> callBack) {
		final ILoveGameParameters parameters = Const.getBasicParameters();
		parameters.put("prevID", prevID);
		parameters.put("count", count);
		commonRequest(REQUEST_TYPE_GET_TEMPLATE_SELECTED_DATA,
				ScenesResp.class, parameters, callBack);
	}

	public static void getTemplateSortListData(final long prevID,
			final int count, final RequestCallback<ScenesResp> callBack) {
		final ILoveGameParameters parameters = Const.getBasicParameters();
		parameters.put("prevID", prevID);
		parameters.put("count", count);
		commonRequest(REQUEST_TYPE_GET_TEMPLATE_SORT_DATA,
				ScenesResp.class, parameters, callBack);
	}

	/**
	 * This is the only method here whose reply is parsed as ScenceCategoryResp; T ties the
	 * callback to that class, so a callback of another type will not compile.
	 */
	public static void getTemplateCategoryListData(final long prevID,
			final int count, final RequestCallback<ScenceCategoryResp> callBack) {
		final ILoveGameParameters parameters = Const.getBasicParameters();
		parameters.put("prevID", prevID);
		parameters.put("count", count);
		commonRequest(REQUEST_TYPE_GET_TEMPLATE_CATEGORY_DATA,
				ScenceCategoryResp.class, parameters, callBack);
	}

	public static void getMyTemplateDownloadListData(final long prevID,
			final int count, final RequestCallback<ScenesResp> callBack) {
		final ILoveGameParameters parameters = Const.getBasicParameters();
		parameters.put("prevID", prevID);
		parameters.put("count", count);
		commonRequest(REQUEST_TYPE_GET_MY_TEMPLATE_DATA,
				ScenesResp.class, parameters, callBack);
	}

	public static void getCategoryTemplateListData(final long categoryID,
			final long prevID, final int count,
			final RequestCallback<ScenesResp> callBack) {
		final ILoveGameParameters parameters = Const.getBasicParameters();
		// categoryID is the only key this method adds beyond those sent by the other list methods.
		parameters.put("categoryID", categoryID);
		parameters.put("prevID", prevID);
		parameters.put("count", count);
		commonRequest(REQUEST_TYPE_GET_CATEGORY_TEMPLATE_DATA,
				ScenesResp.class, parameters, callBack);
	}

}
