/*
 * Reply status codes kept as public string constants, each a '#' followed by three digits. Callers
 * match a reply by exact string equality, so the '#' is part of the code: "200" does not equal
 * RV_SUCCESS. No two values shown are equal, so every one can serve as a case label in a single
 * switch.
 */
package com.talsanor.config;

/**
 * To compare the numeric part, strip the '#' first: "#500".substring(1) yields "500" and
 * Integer.parseInt of that gives 500, while parsing the full string throws NumberFormatException.
 */
public class ReturnValue {

	/** 成功 */
	public static final String RV_SUCCESS = "#200";
	/** 接口参数错误 */
	public static final String RV_INTERFACE_PARAMETER_ERROR = "#411";
	/** 评论范围错误 */
	public static final String RV_IS_COMMENT_FANWEI_ERROR = "#103";
	/** 经验范围错误 */
	public static final String RV_IS_EXP_FANWEI_ERROR = "#102";
	/** 金钱范围错误 */
	public static final String RV_IS_MONEY_FANWEI_ERROR = "#104";
	/** PK次数已达上限 */
	public static final String RV_PK_Limit = "#443";
	/**
	 * Undescribed code "#444", one above the "#443" of RV_PK_Limit; the two differ only in the
	 * last digit.
	 */
	public static final String RV_DAILY_MAXIMUM_VALUE_Limit = "#444";
	/** 错误请求 */
	public static final String RV_ERROR_REQUEST = "#410";
	/** 删除音频后允许上传照片 */
	public static final String RV_AUDIODELETION_PHOTO_ALLOWED_UPLOAD = "#233";
	/** 删除照片后允许上传音频 */
	public static final String RV_PHOTODELETION_AUDIO_ALLOWED_UPLOAD = "#232";
	/** 好友不存在 */
	public static final String RV_FRI_NOTEXIST = "#222";
	/** 未登录 */
	public static final String RV_NO_LOGIN = "#211";
	/** 已经删除 */
	public static final String RV_PHOTO_DELETED = "#417";
	/** 资源不存在 */
	public static final String RV_RESOURCES_REMOVED = "#412";
	/** 服务器异常 */
	public static final String RV_INTERNAL_SERVER_ERROR = "#500";
	/** 首次注册 */
	public static final String FIRST_REGISTER = "#426";
	/**邮箱已存在 */
	public static final String RV_EMAILISEXIST = "#425";
	/**重复评论 */
	public static final String RV_REPEAT_COMMENT = "#427";
	/**手机号错误 */
	public static final String RV_MOBILE_ERROR = "#413";
	/**帖子不存在 */
	public static final String POST_NOT_EXIST = "#434";
	/**游戏不存在 */
	public static final String GAME_NOT_EXIST = "#432";
	/**圈子已存在 */
	public static final String RV_GROUP_EXIST = "#423";
	/**已是好友 */
	public static final String RV_IS_FRIEND = "#221";
	/** 圈子不存在 */
	public static final String RV_GROUP_NOEXIST = "#422";
	/**登录失败 */
	public static final String RV_LOGIN_FAIL = "#210";
	/** 未注册 */
	public static final String RV_NO_REGISTER = "#212";
	/** 短信发送失败 */
	public static final String RV_SMS_SEND_ERROR = "#516";
	/** 无新数据 */
	public static final String RV_NO_NEWDATA_RETURN = "#310";
	/** 照片和音频不允许上传 */
	public static final String RV_PHOTOANDAUDIO_NOT_ALLOWED_UPLOAD = "#230";
	/** 会话无效 */
	public static final String RV_INVALID_SESSION_ERROR = "#515";
	/** DZID已存在 */
	public static final String RV_DZID_ISEXIST = "#214";
	/** DZID不存在 */
	public static final String RV_DZID_ISNOTEXIST = "#215";
	/**无数据*/
	public static final String RV_NO_DATA_RETURN = "#311";
	/**请求无效 */
	public static final String RV_INVALID_REQUEST_ERROR = "#513";
	/**非朋友 */
	public static final String RV_NOT_FRIEND = "#220";
	/** 照片和音频允许上传 */
	public static final String RV_PHOTOANDAUDIO_ALLOWED_UPLOAD = "#231";
	/**非管理员 */
	public static final String RV_NOT_ADMIN_ERROR = "#217";
	/** 已处理 */
	public static final String RV_IS_DEAL = "#430";
	/**用户名存在 */
	public static final String USERNAME_EXIST = "#420";
	/**
	 * Undescribed code "#101", the lowest value here, just below the range-error codes "#102" to
	 * "#104".
	 */
	public static final String RV_IS_REGISTER_TEN = "#101";
	/** 手机号已注册 */
	public static final String RV_PHONE_IS_REGISTER_ERROR = "#601";
	/**
	 * "#438" is a different string from the "#430" of RV_IS_DEAL, so a check for one never matches
	 * the other.
	 */
	public static final String RV_IS_DEAL_OF_DAY = "#438";
	/**邮箱已存在 */
	public static final String RV_EMAIL_ISEXIST = "#213";
	/**数据库已关闭 */
	public static final String RV_DATABASE_CLOSED = "#510";
	/**令牌已过期 */
	public static final String RV_TOKEN_EXPIRED = "#429";
	
	/**
	 * Undescribed code "#234", next after the photo and audio upload codes "#230" to "#233".
	 */
	public static final String RV_PHOTO_LUCK = "#234";
	/**数据库连接错误 */
	public static final String RV_DATABASE_LINK_ERROR = "#511";

}
