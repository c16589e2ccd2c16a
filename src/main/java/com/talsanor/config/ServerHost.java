/*
 * Holds the app's fixed settings as static constants: server hosts, API and web page URLs, local
 * storage paths, image size suffixes, broadcast action strings and page sizes. The host fields are
 * read from Java system properties with built-in defaults when the class is first initialised, and
 * most URL fields are then built by appending paths to them in the static block. Local paths are
 * built the same way from the storage root that ImageFileCache.getSDPath() returns. Because of
 * this, the static block must assign each host or base path before any field that is built from
 * it.
 */
package com.talsanor.config;

import com.talsanor.fz.util.ImageFileCache;

public class ServerHost {

	/**
	 * 发布或测试
	 */
	public static final boolean RELEASEMODE = true;
	/**
	 * Unlike RELEASEMODE, this flag stays false no matter which mode is chosen.
	 */
	public static final boolean isDebug = false;
	/**
	 * These are blank finals, so each is assigned exactly once in the static block below. Their
	 * values are fixed the first time the class is used, so setting the system properties after
	 * that has no effect.
	 */
	public static final String SERVER, SERVER_ILV, SERVER_WEB;
	public static final String TCPSERVER;

	/**
	 * Set with Integer.getInteger, which falls back to 6003 both when fz.tcp.port is unset and
	 * when it is not a valid integer.
	 */
	public static final int TCPPORT;
	/**
	 * 帮助
	 */
	public static final String ILOVEGAME_HELP_PATH;

	/**
	 * 图片处理
	 */
	public static final String QINIU_PHOTO_FORMAT;

	/**
	 * This is a literal, not built from SERVER, so overriding fz.server does not move it.
	 */
	public static final String GET_ILOVEGAME_SERVICE_LIST = "http://gamesite.example/2014/user_privacy_fz.html";
	/**
	 * A market: URI, which Android hands to the app store to show this package's listing.
	 */
	public static final String GET_PHOTOCUS_PATH = "market://details?id=com.talsanor.waddr";

	/**
	 * api的路径
	 */
	public static final String PHOTOCUS_V3_API, PHOTOCUS_V4_API, UPLOAD_API, GET_REALTIME_API, GET_LOGINANDREG_API,
			GET_PHONE_LOGIN_API,
			UPLOAD_LOG_API, CHECK_VERSOIN_API, V3_API, V4_API_ADD_GROUP_COVER, V4_API_XIAOZUMI, V6_API_XIAOZUMI,
			LIANTU_QR_CODE_PATH = "http://qr.liantu.com/api.php?text=";

	/**
	 * 本地路径
	 */
	public static final String LOCAL_BASE_PATH, LOCAL_THUMBNAIL_PATH, LOCAL_PHOTOS_PATH, LOCAL_XML_PATH,LOCAL_CACHEXML_PATH, LOCAL_CACHEAUDIO_PATH, LOCAL_LOG_PATH,
			LOCAL_PATH, LOCAL_QR_CODE_PATH;
	/**
	 * Relative form of the tail of LOCAL_THUMBNAIL_PATH, without the storage root in front.
	 */
	public static final String CACHDIR = ".talsanor/photos/thumbnail";

	/**
	 * Several of these are java.util.Formatter patterns with numbered placeholders; an argument
	 * given for a %n$d slot must be an integer, or String.format throws.
	 */
	public static final String GET_ZIP_PATH, GET_FORGETPASSWORD_PATH, GET_FEED_BACK_PATH, GET_DOWNLOAD_PHOTOCUS,
			GET_GROUP_SETTING, GET_DISCOVER_PATH, GET_USER_PATH, GET_GROUPSUBBOARD_PATH, GET_ADDGROUP_PATH,
			GET_UNLOGINAPP_PATH, GET_GROUP_RANKING_PATH, GET_TOP_GAME, GET_TOP_USER, GET_TOP_LEAGUE,
			GET_UNLOGIN_TOP_LEAGUE, GET_CREATE_LEAGUE, GET_CARD_LIST, GET_ACHIEVEMENT_LIST, GET_LEAGUE_HELP_LIST,
			GET_GAME_ZONE_LIST, GET_USER_CARD_LIST, GET_DECOVER_GROUP_LIST, GET_DECOVER_WANJIA_LIST,
			GET_DECOVER_XIAOZHAN_LIST;



	/**
	 * 头像的大小
	 */
	public static final String AVATAR2_SIZE = "_80.jpg";
	/**
	 * Avatar suffixes start with an underscore and end in .jpg.
	 */
	public static final String AVATAR3_SIZE = "_50.jpg";
	public static final String AVATAR_300_ = "_300.jpg";
	
	public static final String AVATAR_480 = "_480.jpg";
	
	public static final String AVATAR_150_ = "_150.jpg";
	/**
	 * bitmap 规格尺寸
	 */
	public static final String BITMAP_150 = "150.jpg";
	/**
	 * Bitmap suffixes have no leading underscore, unlike the avatar ones above.
	 */
	public static final String BITMAP_480 = "480.jpg";
	public static final String BITMAP_640 = "640.jpg";
	public static final String BITMAP3_SIZE = "80.jpg";
	public static final String BITMAP5_SIZE = "300.jpg";
	public static final String BITMAP6_SIZE = "230.jpg";

	/**
	 * These match the 80 and 150 avatar sizes but have no .jpg extension.
	 */
	public static final String BITMAP2_AVATA_SIZE = "_80";
	public static final String BITMAP_AVATA_SIZE = "_150";

	/****************************** 广播接收器区域 **********************************/
	/*
	 * 联网接收器
	 */
	public static final String NETWORKBROADCASTACTION = "com.talsanor.action.networkbroadcast";
	/**
	 * 上传data
	 */
	public static final String UPLOADACTION = "com.talsanor.action.uploaddatabroadcast";
	/**
	 * 更新客户Profile
	 */
	public static final String UPDATECUSTOMERPROFILE = "com.talsanor.action.updatecustomerprofile";
	/**
	 * Each broadcast action here shares the com.talsanor.action. prefix, so every value must stay
	 * unique or two receivers would pick up each other's broadcasts.
	 */
	public static final String UPDATECUSTOMERINFO = "com.talsanor.action.updatecustomerinfo";
	public static final String DELPHOTOSTACTION = "com.talsanor.action.delphbroadcast";
	public static final String DISBANDGROUPACTION = "com.talsanor.action.disbandgroupbroadcast";
	public static final String UPDATEGROUPACTION = "com.talsanor.action.updategroupaction";
	public static final String UPDATEGROUPEDITACTION = "com.talsanor.action.updategroupeditaction";
	/**
	 * 发送消息广播接收，更新UI
	 */
	public static final String SENDNOTICESTATUS = "com.talsanor.action.sendnoticebroadcast";
	/**
	 * 收到数据服务之间的通信接收
	 */
	public static final String NEWDATAMESSAGEBROADCASTACTION = "com.talsanor.action.newdatabroadcast";
	/**
	 * 刷新首页数据
	 */
	public static final String REFRESH_FIRSTPAGE_DATA = "com.talsanor.action.refreshDatabroadcast";
	/**
	 * 刷新模板消息
	 */
	public static final String UPDATE_TEMPLATE_DATA = "com.talsanor.action.templateDatabroadcast";
	/**
	 * 网络环境改变通知
	 */
	public static final String UPDATENETWORKCONNINGSTATUS = "com.talsanor.action.chatconnectioningbroadcast";
	public static final String UPDATENETWORKCONNEDSTATUS = "com.talsanor.action.chatconnedbroadcast";
	/**
	 * 关注好友
	 */
	public static final String FOLLOWACTION = "com.talsanor.action.followpersonaction";
	/**
	 * 更新评论
	 */
	public static final String UPDATECOMMENTACTION = "com.talsanor.action.updatecommentaction";
	/**
	 * 聊天消息数量更新
	 */
	public static final String PRIVATECHATUPDATEBROADCASTACTION = "com.talsanor.action.privatechatcountbroadcast";
	/**
	 * 首页广播
	 */
	public static final String UPDATEHOMEDATASTATUS = "com.talsanor.action.updatehomepagebroadcast";

	/**
	 * 接收tag活动分享的广播
	 */
	public static final String REFRESH_ACTIVITYPAGER_DATA = "com.talsanor.action.tagcontentbroadcast";


	/****************************** 历史聊天记录更新 **********************************/
	/**
	 * 首页发现界面详细聊天数据更新广播
	 */
	public static final String PRIVATECHATMSGUPDATEBROADCASTACTION = "com.talsanor.action.privatechatmsgbroadcast";

	/**
	 * Chat pages hold 10 records, half of the general PAGERECORDS value below.
	 */
	public static final int CHAT_PAGERECORDS = 10;
	public static final String UPDATEHOMEKEYSTATUS = "com.talsanor.action.homekeybroadcast";

	/*********************** 更新组内成员信息数据广播 *******************************/
	public static final String UPDATE_GROUP_MEMEBER_BROADCASTACTION = "com.talsanor.action.updategroupmemberbroadcast";

	public static final String BROADCASTACTION = "com.talsanor.action.notifactionbroadcast";
	public static final String UPDATEGROUPCHATBLACKSTATUS = "com.talsanor.action.groupchatblackpersonbroadcast";
	/******************* 整理组别排序时广播 **********************/
	public static final String CHOICE_GROUP_SORT_ACTION = "com.talsanor.action.sort_group_data";
	public static final String UPDATE_RECOMMEND_BROADCASTACTION = "com.talsanor.action.updaterecommendbroadcast";
	public static final String UPDATE_BALANCE_BROADCASTACTION = "com.talsanor.action.updatebalancebroadcast";

	/**
	 * 小战组队聊天消息广播
	 */
	public static final String UPDATE_PK_GROUP_CHAT_CASTACTION = "com.talsanor.action.pkgroupchatmsgbroadcast";
	public static final String PRIVATE_GROUP_QUIT_ACTION = "com.talsanor.action.private_group_quit";

	public static final String CREATE_GAME_CARD_SUCCESS = "com.talsanor.action.setgamecardeaction";
	/**
	 * 设置或者修改的用户/组/分享封面
	 */
	public static final String SET_USER_COVER = "com.talsanor.action.setusercoveraction";
	public static final String SET_USER_SHARE_COVER = "com.talsanor.action.setusershareaction";

	/**
	 * These are plain tags, not broadcast actions; both end in _702.
	 */
	public static final String CREATE_REQUESTYPE = "create_702";
	public static final String JOIN_REQUESTYPE = "join_702";

	public static final String CHANGE_USER_COVER_SUCCESS = "com.talsanor.action.changeusercoversuccessaction";

	public static final String SAVE_USER_PAGER = "com.talsanor.action.saveuserpageaction";
	public static final String SNS_AUTH_ACTION = "com.talsanor.action.snsauthaction";

	/**
	 * Only the page count for emoji is set here, not how many emoji go on each page.
	 */
	public static final int EMOJI_PAGES = 32;
	public static final int PAGERECORDS = 20;
	/**
	 * This is not final, unlike the fields around it, and it does not use the com.talsanor.action.
	 * prefix.
	 */
	public static String ACTION_CHANGE_BG = "action.change.color";

	static {
		// System.getProperty returns the second argument when the property is not set.
		SERVER = System.getProperty("fz.server", "http://fz.gamesite.example");
		SERVER_ILV = System.getProperty("fz.server.ilv", "http://www.gamesite.example");
		// This aliases SERVER, so every SERVER_WEB page URL follows fz.server, while SERVER_ILV is
		// set on its own by fz.server.ilv.
		SERVER_WEB = SERVER;

		/**
		 * tcp长连接
		 */
		TCPSERVER = System.getProperty("fz.tcp.host", "notice.gamesite.example");

		/**
		 * tcp常连接的端口
		 */
		TCPPORT = Integer.getInteger("fz.tcp.port", 6003);

		// Built from SERVER, so it needs the assignment of SERVER above to come first.
		ILOVEGAME_HELP_PATH = SERVER + "/2014/help.html";

		// A fixed query string that does not depend on any host.
		QINIU_PHOTO_FORMAT = "?imageView2/2/w/480/q/85/format/jpeg";

		// The API URLs use either SERVER_ILV or SERVER; swapping a host moves only the endpoints
		// built from it.
		PHOTOCUS_V3_API = SERVER_ILV + "/mobileApp/photocus_v3_0.action";
		PHOTOCUS_V4_API = SERVER_ILV + "/mobile.action";

		UPLOAD_API = SERVER + "/mobileApp/Track.action";

		GET_REALTIME_API = SERVER_ILV + "/mobileApp/GroupRealtime.action";

		GET_LOGINANDREG_API = SERVER_ILV + "/mobileApp/LoginAndRegister.action";

		GET_PHONE_LOGIN_API = SERVER_ILV + "/loginOrRegister.action";

		UPLOAD_LOG_API = SERVER_ILV + "/mobileApp/bugData.action";

		CHECK_VERSOIN_API = SERVER + "/app/android.jsp";

		// Builds exactly the same URL as PHOTOCUS_V3_API.
		V3_API = SERVER_ILV + "/mobileApp/photocus_v3_0.action";
		V4_API_ADD_GROUP_COVER = SERVER_ILV + "/upload_app.action";
		V4_API_XIAOZUMI = SERVER_ILV + "/xiaozumi.action";
		// Unlike V4_API_XIAOZUMI, this one is built from SERVER, not SERVER_ILV.
		V6_API_XIAOZUMI = SERVER + "/app/api";
		/**
		 * 本地路径
		 */
		LOCAL_BASE_PATH = ImageFileCache.getSDPath() + "/.talsanor/";
		// Each local path calls getSDPath() again and nests under LOCAL_BASE_PATH: photos/ holds
		// thumbnail/ and cache/, and cache/ holds xml/.
		LOCAL_THUMBNAIL_PATH = ImageFileCache.getSDPath() + "/.talsanor/photos/thumbnail/";
		LOCAL_PHOTOS_PATH = ImageFileCache.getSDPath() + "/.talsanor/photos/";
		LOCAL_XML_PATH = ImageFileCache.getSDPath() + "/.talsanor/photos/cache/";
		LOCAL_CACHEXML_PATH = ImageFileCache.getSDPath() + "/.talsanor/photos/cache/xml/";
		LOCAL_CACHEAUDIO_PATH = ImageFileCache.getSDPath() + "/.talsanor/audio/";
		LOCAL_LOG_PATH = ImageFileCache.getSDPath() + "/.talsanor/crash/";

		// This path lies outside the hidden .talsanor directory, under DCIM.
		LOCAL_PATH = ImageFileCache.getSDPath() + "/DCIM/fzcamera/";
		// Reads LOCAL_PHOTOS_PATH, so it must stay after that assignment; Java rejects reading a
		// blank final before it is assigned. The result is that path followed by qr_code.png.
		LOCAL_QR_CODE_PATH = LOCAL_PHOTOS_PATH + "qr_code.png";

		// Ends with zipName=, so the archive name is appended straight onto the string.
		GET_ZIP_PATH = SERVER + "/mobileApp/DataZip.action?zipName=";

		// Has no placeholders, so it is used as is.
		GET_FORGETPASSWORD_PATH = SERVER + "/forgotpassword/none/";

		GET_FEED_BACK_PATH = SERVER + "/feedback/none/";

		GET_DOWNLOAD_PHOTOCUS = SERVER + "/download/fz.apk";

		// Formatting with ("a", "b", 7) gives SERVER_WEB + "/grouppage/none/a/b/7/"; the third
		// argument must be an integer.
		GET_GROUP_SETTING = SERVER_WEB + "/grouppage/none/%1$s/%2$s/%3$d/";

		GET_DISCOVER_PATH = SERVER_WEB + "/discoverApp/none/";
		// Takes one string and two integers; ("u", 1, 2) gives
		// .../v4-2_userApp_android/none/u/1/2/Android/.
		GET_USER_PATH = SERVER_WEB + "/v4-2_userApp_android/none/%1$s/%2$d/%3$d/Android/";

		GET_GROUPSUBBOARD_PATH = SERVER_WEB + "/groupsubboard/none/%1$d/%2$s/%3$d/";
		GET_ADDGROUP_PATH = SERVER_WEB + "/addgroup/none/%1$s/%2$d/";
		GET_UNLOGINAPP_PATH = SERVER_WEB + "/v4-2_unloginApp/none/%1$s/%2$d/Android/";

		// Takes a single integer argument.
		GET_GROUP_RANKING_PATH = SERVER_WEB + "/thecharts/none/%1$d/";
		// The ranking and list pages below all take a string and then an integer, ending in
		// /Android/.
		GET_TOP_GAME = SERVER_WEB + "/v4_3_top_game/none/%1$s/%2$d/Android/";
		GET_TOP_USER = SERVER_WEB + "/v4_3_top_user/none/%1$s/%2$d/Android/";
		GET_TOP_LEAGUE = SERVER_WEB + "/v4_3_top_league/none/%1$s/%2$d/Android/";
		GET_UNLOGIN_TOP_LEAGUE = SERVER_WEB + "/v4_3_unlogin_league/none/%1$s/%2$d/Android/";
		GET_CREATE_LEAGUE = SERVER_WEB + "/v4_3_league_number/none/%1$s/%2$d/Android/";
		GET_CARD_LIST = SERVER_WEB + "/v4_card_list_android/none/%1$s/%2$d/Android/";
		GET_ACHIEVEMENT_LIST = SERVER_WEB + "/v4_3_achievement/none/%1$s/%2$d/Android/";
		GET_LEAGUE_HELP_LIST = SERVER_WEB + "/v4_3_league_help/none/%1$s/%2$d/Android/";
		GET_GAME_ZONE_LIST = SERVER_WEB + "/v4-3_dis_game_zone_new/none/%1$s/%2$d/Android/";
		// Takes three arguments, and unlike its neighbours it has no trailing slash after Android.
		GET_USER_CARD_LIST = SERVER_WEB + "/v4-3_user_card/none/%1$s/%2$d/%3$d/Android";
		/**
		 * 队标封面
		 */
		GET_DECOVER_GROUP_LIST = SERVER + "/mfxxu/none/%1$s/%2$d/Android/";
		// Built from SERVER directly, which gives the same value as SERVER_WEB.
		GET_DECOVER_WANJIA_LIST = SERVER + "/mfxwj/none/%1$s/%2$d/Android/";
		/**
		 * 战队封面
		 */
		GET_DECOVER_XIAOZHAN_LIST = SERVER + "/mfxxz/none/%1$s/%2$d/Android/";

	}

}
