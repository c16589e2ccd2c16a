package com.talsanor.config;

/**
 * Integer result codes. A receiver can tell two codes apart only by value, so each code has
 * its own value.
 */
public class ResultCode {
	/** 选择@的用户 */
	public final static int SELECT_AT_USER = 100; /** 圈子详情 */
	/**
	 * The doc comment at the end of the previous line belongs to this constant, not to
	 * SELECT_AT_USER.
	 */
	public final static int GROUP_DETAILS = 101;/** 发布照片 */
	/**
	 * Likewise, the doc comment ending the previous line belongs to POST_PHOTO.
	 */
	public final static int POST_PHOTO = 102;	
	/**
	 * 103 continues the run from 100 to 109.
	 */
	public final static int GROUP_EDITOR=103;
	/*** 用户相册裁剪 */
	public final static int CROP_PHOTO_RESULT=104;
	/*** 获取图片 */
	public final static int CROP_PHOTO_LOCAL_REQUEST = 105;
	/** 通过相机获取图片 */
	public final static int CROP_PHOTO_CAMERA_REQUEST = 106;
	/** 设置用户封面 */
	public final static int SET_USER_COVER = 107;
	/** 圈子页面设置 */
	public final static int GROUP_PAGE_SETTER = 108;

	/** 修改用户名 */
	public final static int CHNAGE_USER_NAME = 116;	
	/** 修改简介 */
	public final static int CHNAGE_USER_INFO = 109;	
	/** 单张照片 */
	public final static int ASINGLE_PHOTO_RESULT =1000;		
	/**
	 * 1060, like 1000 above, lies outside the run from 100 to 116.
	 */
	public final static int GROUPCOVER_PHOTO =1060;	
	/** 发布评论 */
	public final static int POST_COMMENT_PHOTO = 110;
	/** 查询城市 */
	public final static int SEARCH_CITY=111;	
	/** 获取封面 */
	public final static int GET_COVER=112;	
	/** 修改城市名称 */
	public final static int CHANGE_CITY_NAME=113;	
	/** 查看群聊 */
	public final static int VIEW_GROUP_CAHT=114;
	/** 退出群 */
	public final static int EXIT_GROUP_CAHT=115;
	
	/** 授权新浪微博 */
	public final static int AUTH_BY_SINA_WEIBO=32973;

}
