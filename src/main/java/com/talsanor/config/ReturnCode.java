package com.talsanor.config;

/**
 * These fields are not final, so they are not compile-time constants. They cannot be case labels.
 */
public class ReturnCode {

	public static int  SUCESS=200;//成功
	public static int JSON_ERROR=301;//JSON数据格式错误
	public static int NO_LOGIN=302;//没有授权
	public static int ADD_BLACK_HOUSE=304;//添加用户黑名单
	public static int SERVER_ERROR=500;//服务器错误
}
