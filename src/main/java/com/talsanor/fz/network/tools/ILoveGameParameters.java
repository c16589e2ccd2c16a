package com.talsanor.fz.network.tools;

import java.util.LinkedHashMap;

/**
 * 请求参数（按放入顺序发送）；值为 java.io.File 时以 multipart 上传，也用作分享参数
 */
public class ILoveGameParameters extends LinkedHashMap<String, Object> {

	private static final long serialVersionUID = 1L;
}
