/*
 * Request-type codes kept as public string constants and grouped under banner comments by feature,
 * from ordering and sharing through registration, discovery and the numbered realtime blocks.
 * Nothing here runs: each field is a compile-time constant, so Java copies its value into every
 * class that reads it, and an edited value reaches those classes only when they are recompiled.
 * Codes match by exact string equality, so "30145" and "030145" are different codes. A few values
 * sit under two names, namely "101", "102", "313", "317" and "1001", and any equals check against
 * one of those names also accepts the other.
 */
package com.talsanor.config;

/**
 * Only static constants live here, so callers read values through the class name; the implicit
 * public constructor still exists, but an instance holds no state. Before adding a code, check
 * that its value is not already taken: two constants with the same string used as case labels in
 * one switch statement stop it compiling, and an equals test against either name accepts both.
 */
public class RequestType {
	//-----------------------请求订餐相关---------------------------
	/** 订单评价 */
	public static final String REALTIME_PRODUCT_ORDERS_30149="30149";
	/** 获取商家详情信息 */
	public static final String REALTIME_GET_PRODUCT_30141="30141";
	/** 获取积分 */
	public static final String REALTIME_USER_BALANCE_30140="30140";
	//-----------------------共享相关-----------------
	/** 引发PK的朋友加入后调用 */
	public static final String REALTIME_INVATE_FRIEND_JOIN_PK_30138="30138";
	/** 给我点赞的那些人*/
	public static final String REALTIME_GIVE_ME_LIKE_PEOPLE_30137="30137";
	/** 获取关注、粉丝数 */
	public static final String REALTIME_FOLLOW_AND_FANS_30136="30136";
	//-----------------------共享相关--------------------
	/** 获取帖子评论列表 */
	public static final String REALTIME_POST_COMMENT_1006="1006";
	//-------------------------业务逻辑--------------------------
	/** 删除通讯录好友 */
	public static final String REALTIME_DELETE_FRIENDS_30152="30152";
	/** 让通许录好友关注自己 */
	public static final String REALTIME_FOLLOW_CONFIRM_30151="30151";
	/** 获取服务器推荐给我每天需要关注的人 */
	public static final String REALTIME_DAILY_TAK_30150="30150";
	/** 搜索通讯录好友 */
	public static final String REALTIME_GET_FRIENDS_30156="30156";
	/** 直接加为同学 */
	public static final String REALTIME_DIRECTLY_ADDFRI_30157="30157";
	/** 获取发现页面推荐内容 */
	public static final String REALTIME_MAIN_DISCOVER_30158="30158";
	/** 获取推荐游戏 */
	public static final String REALTIME_RECOMMEDN_GAME_30107="30107";
	/** 判断@时有没有新数据 */
	public static final String REALTIME_AT_NEW_DATA_30160="30160";
	/** 获取时间轴 */
	public static final String REALTIME_RECOMMEND_TIMELINE_30161="30161";
	/** 是否绑定手机 */
	public static final String BIND_MOBILE_PHONE_TYPE_30162="30162";
	/** 获取数据中心 */
	public static final String REALTIME_EDITOR_CENTER_30163="30163";
	/** 4G,wifi-刷新游戏 */
	public static final String REALTIME_GAME_30167="30167";
	/** 选择游戏界面刷新游戏 */
	public static final String REALTIME_GET_SELECT_GAME_30092="30092";
	/** 获取推荐游戏 */
	public static final String REALTIME_GET_RECOMMEND_GAME_30091="30091";
	/** 完善资料 */
	public static final String REALTIME_PERFECTINFORMATION_30093="30093";
	//------------------------修改部分接口---------------
	/** 获取朋友页面最新动态接口 */
	public static final String REALTIME_REQUEST_FOLLOW_30155="30155";
	/** 处理加好友请求 */
	public static final String REALTIME_HANDLE_ADD_FRIEND_30153="30153";
	/** 设置加为同学确认 */
	public static final String REALTIME_SET_CONFIRM_30154="30154";
	//------------------------根据段子版本O需求修改-----------------------------
	/**获取圈子组内信息*/
	public static final String Req_GROUP_INFO_30123="30123";
	//--------------------------SB版本服务-----------------------------------
	/** 收件箱 */
	public static final String REQUEST_MESSAGE_NOTICE_30006="30006";
	/** 帖子详情——通知消息里面的请求类型*/
	public static final String REQUEST_POST_DETAILS_NOTICE_30007="30007";
	/** 发布帖子 */
	public static final String REQUEST_POST_TIE_30022="30022";
	/** 拉黑用户 */
	public static final String REQUEST_ADD_BLACK_HOUSE_30043="30043";
	/** 解除拉黑用户 */
	public static final String REQUEST_REMOVE_BLACK_HOUSE_30042="30042";
	/** 群的所有成员 */
	public static final String REQUEST_GROUP_MEMEBERS_30044="30044";
	/** 查看已拉黑用户 */
	public static final String REQUEST_VIEW_BLACK_HOUSE_30045="30045";
	/** 通过群编号查群id*/
	public static final String REQUEST_GROUP_ID_BY_GROUPNO_30047="30047";	
	/** 创建圈子 */
	public static final String  REQUEST_CREATE_GROUP_30038="30038";
	/** 编辑圈子 */
	public static final String  REQUEST_EDIT_GROUP_30039="30039";
	/** 请求游戏 */
	public static final String REQUEST_REQUEST_GAME_30040="30040";
	/** 设置/取消管主 */
	public static final String REQUEST_REQUEST_SET_CANCEL_LEADER_30052="30052";
	/** 添加评级 */
	public static final String REQUEST_REQUEST_ADD_RATE_30053="30053";
	/** 删除组员的群昵称 */
	public static final String REQUEST_REQUEST_DELETE_GROUP_NICK_30054="30054";
	/** 设置组员的群昵称 */
	public static final String REQUEST_REQUEST_SET_GROUP_NICK_30055="30055";
	/** 群的所有成员 */
	public static final String REQUEST_REQUEST_GROUP_MEMBER_30059="30059";
	/** 圈子所有游戏 */
	public static final String REQUEST_REQUEST_ALL_GAME_30061="30061";
	/** 所有群昵称 */
	public static final String REQUEST_REQUEST_ALL_GROUP_NICK_30066="30066";
	/** 群昵称排序 */
	public static final String REQUEST_REQUEST_SORT_GROUP_NICK_30067="30067";
	/** 设置1—10条置顶帖子 */
	public static final String REQUEST_REQUEST_SET_HOST_POST_30068="30068";
	/** 所有游戏Zone */
	public static final String REQUEST_REQUEST_ALL_GAME_ZONE_30069="30069";
	/** 关注所有gameZone */
	public static final String REQUEST_REQUEST_FOLLOWED_GAME_ZONE_30070="30070";
	/** 我add或关注的游戏（gameSpace） */
	public static final String REQUEST_REQUEST_CHECK_GAME_ZONE_30071="30071";
	/** 获取群所有成员 */
	public static final String REQUEST_ALL_GROUP_USER_30005 = "30005";
	// --------------注册登录--------------------
	/** DZNubmer */
	public static final String DZNUMBER_REQUESTTYPE_101 = "101";
	/** 注册 */
	public static final String REGISTER_REQUESTTYPE_102 = "102";
	/** 注销 */
	public static final String LOGOUT_REQUESTTYPE_103 = "103";
	/** 登录 */
	public static final String LOGIN_REQUESTTYPE_104 = "104";
	/** sns登录 */
	public static final String SNS_LONGIN_REQUESTTYPE_105 = "105";
	/** 用户信息——查询登录的userID是否存在 */
	public static final String LONGIN_REQUESTTYPE_107 = "107";
	/** 更新REGISTER_ID请求 */
	public static final String REGISTER_REQUESTTYPE_108 = "108";
	/** 验证码把再次验证 */
	public static final String REGISTER_REQUESTTYPE_113 = "113";
	/** 照片编辑 */
	public static final String PHOTOCUAS_EDIT_REQUESTTYPE_101 = "101";
	/**
	 * Has no description among the registration and login codes; its value "109" belongs to no
	 * other constant in this class, so an exact string match on it selects this request alone.
	 */
	public static final String REGISTER_REQUESTTYPE_109 = "109";
	/**
	 * The V3 prefix sets it apart from the REGISTER_ names around it, yet it sits in the same
	 * block; its five-digit value "10010" never equals "1001" under string comparison, since
	 * equals needs identical length and characters.
	 */
	public static final String V3_10010="10010";
	/**
	 * Another undescribed registration code; together with "112" and "113" nearby it fills the 111
	 * to 113 run, while "110" is held by no constant in this class.
	 */
	public static final String REGISTER_REQUESTTYPE_111 = "111";
	/** sns注册 */
	public static final String SNS_REGISTER_REQUESTTYPE_106 = "106";
	/** 注册获取验证码 */
	public static final String REGISTER_REQUESTTYPE_112 = "112";
	/** 更新HuanXinName */
	public static final String REGISTER_REQUESTTYPE_713 = "713";
	/**
	 * Closes the registration and login block with no description; like V3_10010 it uses the V3
	 * prefix and a five-digit value, here "10036", which stays distinct from "10035" declared
	 * later as REALTIME_REQUESTTYPE_10035.
	 */
	public static final String V3_10036="10036";
	// --------------------发现页面-----------------------
	/**
	 * 获取更多游戏更多圈子
	 * */
	public static final String REALTIME_GET_PK_GAME_30120 = "30120";

	/**
	 * 获取更多名人更多人
	 * */
	public static final String REALTIME_GET_RECOMMEND_PERSON_30119 = "30119";
	/**
	 * 获取商圈
	 * */
	public static final String REALTIME_GET_COMMUNITY_SHOP_30118 = "30118";
	/**
	 * 获取美女运动达人
	 * */
	public static final String REALTIME_GET_GAME_PERSON_30117 = "30117";
	/**
	 * 获取游戏分类
	 * */
	public static final String REALTIME_GET_CATEGORYGAMES_30116 = "30116";
	/**
	 * 解散/退出 群
	 * */
	public static final String REALTIME_EXIT_GROUP_1003 = "1003";
	/**
	 * 加入
	 * */
	public static final String REALTIME_JOINTO_GROUP_1002 = "1002";
	/**
	 * 获取分类下所有游戏
	 * */
	public static final String REALTIME_GET_GAME_CATEGORY_30115 = "30115";
	/**
	 * 点赞
	 * */
	public static final String REALTIME_ADD_ALBUMLIKE_30114 = "30114";
	/**
	 * 删除照片
	 * */
	public static final String REALTIME_DELTE_PHOTO_30058 = "30058";
	/** 发现获取最新游戏照片 */
	public static final String REALTIME_DISCOVER_USERPHOTOS_30142 = "30142";
	/** 推荐游戏图片 */
	public static final String REALTIME_DISCOVER_RECGAME_30143 = "30143";
	/** 邀请PK的消息联系人 */
	public static final String REALTIME_INVATE_PK_MESSAGE_30128 = "30128";
	/**
	 * 应对更多模特
	 * */
	public static final String REALTIME_MODEL_CHA_30125 = "30125";
	/** 删除一张照 */
	public static final String REALTIME_DELETE_ALBUMITEM_30110 = "30110";
	/**
	 * Undescribed code in the discovery block, one above the "30144" declared just below it; the
	 * two are separate strings, so a handler keyed on one never receives requests meant for the
	 * other.
	 */
	public static final String REALTIME_JOINED_CONTACTS_30145 = "30145";
	/** 更新手机联系人 */
	public static final String REALTIME_UPDATE_CONTACTS_30144 = "30144";
	// /----------------新加接口--------------------
	/**
	 * 新增照片
	 * */
	public static final String REALTIME_ADD_ALBUMITEM_30108 = "30108";
	/**
	 * 更新头像
	 * */
	public static final String REALTIME_UPDATA_AVATAR_1001 = "1001";
	/**
	 * 发现日排行榜PK
	 * */
	public static final String REALTIME_USER_REC_30104 = "30104";
	/**
	 * 获取更多模特未关注
	 * */
	public static final String REALTIME_MODEL_REC_30112 = "30112";
	/**
	 * 获取推荐游戏
	 * */
	public static final String REALTIME_RECOMMEND_GAME_30111 = "30111";
	/**
	 * 获取浏览的用户相册
	 * */
	public static final String Req_USER_ALBUM_30109 = "30109";
	/** 翻翻看 */
	public static final String REALTIME_MODEL_RANK_30127 = "30127";
	/**
	 * 
	 * PK 更新邀请信息
	 * */
	public static final String REALTIME_UPDATE_INVATE_PK_30129 = "30129";
	// -----------------------------新加入接口-------------------

	/**
	 * 通知类型
	 * */
	public static final String REALTIME_NOTICE_TYPE_30084 = "30084";
	/**
	 * 单次PK信息获取接口
	 * */
	public static final String REALTIME_SINGLE_PK_MESSAGE_30122 = "30122";
	/** 获取挑战信息 */
	public static final String REALTIME_GET_HALLENGE_30121 = "30121";
	/**
	 * 推荐帖子
	 * */
	public static final String REALTIME_RECOMMEND_POST_30097 = "30097";
	/**
	 * 获取照片 推荐圈子接口
	 * */
	public static final String REALTIME_GET_ZONE_GROUP_30079 = "30079";
	/**
	 * Starts four undescribed constants with values 30098, 30085, 30081 and 30082, listed out of
	 * numeric order, so reading the file top to bottom does not give the codes in sequence;
	 * "30098" pairs with "30097" declared a few lines above.
	 */
	public static final String REALTIME_PERSON_TIMELINE_30098 = "30098";
	/**
	 * Its value "30085" is one above REALTIME_NOTICE_TYPE_30084 declared earlier in the same
	 * block; the names differ only by SINGLE_ and the values only by their last digit, so a slip
	 * in that digit switches silently between the two requests.
	 */
	public static final String REALTIME_SINGLE_NOTICE_TYPE_30085 = "30085";
	/**
	 * Value "30081"; together with "30082" on the next line, "30083" just after and "30084" and
	 * "30085" above, the block holds the consecutive run 30081 to 30085.
	 */
	public static final String REALTIME_GROUP_DATA_30081 = "30081";
	/**
	 * Value "30082", inside that run; no constant in this class holds "30080", so the run begins
	 * at 30081 even though "30079" sits a few lines above.
	 */
	public static final String REALTIME_GROUP_TIMELINE_30082 = "30082";
	/** 帖子资料 */
	public static final String REALTIME_POST_INFO_30083 = "30083";
	/**
	 * 用户资料
	 * */
	public static final String Req_USER_PROFILE_30102 = "30102";
	/**
	 * 获取照片链接
	 * */
	public static final String REALTIME_GET_CUSTOMER_POST_30101 = "30101";
	/**
	 * 获取照片链接
	 * */
	public static final String REALTIME_GET_CUSTOMER_POST_30106 = "30106";
	/*------------------------------------------------------*/
	/** 经典游戏换一换- 43*/
	public static final String REALTIME_REQUESTTYPE_837= "837";
	/** 游戏详情 44*/
	public static final String REALTIME_REQUESTTYPE_838= "838";
	/** 关注游戏 45*/
	public static final String REALTIME_REQUESTTYPE_839= "839";
	/**热门分类游戏 48*/
	public static final String REALTIME_REQUESTTYPE_842= "842";
	/** 查看游戏 49*/
	public static final String REALTIME_REQUESTTYPE_843= "843";
	/*------------------------------------------------------*/
	// -----------------------400向600------------------------------
	/* ---------实时通讯接口400－------ */
	/** 线上游戏关注用户列表 */
	public static final String REALTIME_REQUESTTYPE_400 = "400";
	/** 获取线下游戏详情 */
	public static final String REALTIME_REQUESTTYPE_401 = "401";
	/** 关注线下游戏接口 */
	public static final String REALTIME_REQUESTTYPE_402 = "402";
	/** 取消关注线下游戏 */
	public static final String REALTIME_REQUESTTYPE_403 = "403";
	/** 获取更多精彩游戏 */
	public static final String REALTIME_REQUESTTYPE_404 = "404";
	/** 热门游戏动作获取 */
	public static final String REALTIME_REQUESTTYPE_405 = "405";
	/** 获取热门游戏更多游戏 */
	public static final String REALTIME_REQUESTTYPE_406 = "406";
	/**
	 * Undescribed code filling the gap between "406" above and "409" below; "407" is declared
	 * further down, so within the 400 block the values run 400 to 410 with no hole, but not in
	 * file order.
	 */
	public static final String REALTIME_REQUESTTYPE_408 = "408";
	/** 根据妙听段子ID 获取妙听详情接口 */
	public static final String REALTIME_REQUESTTYPE_409 = "409";
	/** 通过关键字搜索段子/用户 */
	public static final String REALTIME_REQUESTTYPE_410 = "410";
	/**
	 * The four constants from here to "453" form a consecutive, undescribed run, and no constant
	 * in this class holds 411 to 449, so the 400 range splits into two clusters, 400 to 410 and
	 * 450 to 453.
	 */
	public static final String REALTIME_REQUESTTYPE_450 = "450";
	/**
	 * Second of the 450 to 453 run; like every code here its number is text, so a numeric range
	 * check needs Integer.parseInt first, for example parseInt("451") gives 451.
	 */
	public static final String REALTIME_REQUESTTYPE_451 = "451";
	/**
	 * Third of the run; its value differs from "453" on the next line only in the last character.
	 */
	public static final String REALTIME_REQUESTTYPE_452 = "452";
	/**
	 * Last of the 450 to 453 run; the "1004" that follows breaks the numeric order of the 400
	 * block it sits in.
	 */
	public static final String REALTIME_REQUESTTYPE_453 = "453";
	/** 获取私信未取标的消息数量 */
	public static final String REALTIME_REQUESTTYPE_1004 = "1004";
	/** 新任务 */
	public static final String REALTIME_NEW_TASK_1008 = "1008";
	/** 首页搜索游戏接口 */
	public static final String REALTIME_REQUESTTYPE_407 = "407";
	/** 绑定手机号（sns注册流程已获得验证码） */
	public static final String REALTIME_REQUESTTYPE_630 = "630";
	/** 附近用户一点赞列表 */
	public static final String REALTIME_REQUESTTYPE_620 = "620";
	/** 获取推荐用户列表 */
	public static final String REALTIME_REQUESTTYPE_623 = "623";
	/** 用户统计数据 */
	public static final String REALTIME_REQUESTTYPE_624 = "624";
	/** 验证码发送 */
	public static final String REALTIME_REQUESTTYPE_625 = "625";
	/** 获取ip地址位置信息 */
	public static final String REALTIME_REQUESTTYPE_627 = "627";
	/** 自动匹配手机通讯录用户 */
	public static final String REALTIME_REQUESTTYPE_628 = "628";
	/** 手机通讯录 */
	public static final String REALTIME_REQUESTTYPE_629 = "629";
	/** 绑定手机号（更换新手机号流程需重新验证获得新验证码） */
	public static final String REALTIME_REQUESTTYPE_631 = "631";
	/** PK比拼 */
	public static final String REALTIME_REQUESTTYPE_634 = "634";
	/** 获取段子有关用户资料接口 */
	public static final String REALTIME_REQUESTTYPE_635 = "635";
	/** 是否关闭附近榜行 */
	public static final String REALTIME_REQUESTTYPE_636 = "636";
	/** 附近点选 */
	public static final String REALTIME_REQUESTTYPE_637 = "637";
	/** 时间轴外链多分享接口 */
	public static final String REALTIME_REQUESTTYPE_638 = "638";
	/** 段子关注接口 */
	public static final String REALTIME_REQUESTTYPE_639 = "639";
	/** 拉取与我相关的推荐段子 */
	public static final String REALTIME_REQUESTTYPE_640 = "640";
	/** 拉取新版访问记录 */
	public static final String REALTIME_REQUESTTYPE_641 = "641";
	/** 获取短信剩余量 */
	public static final String REALTIME_REQUESTTYPE_642 = "642";
	/** 更新通信录 */
	public static final String REALTIME_REQUESTTYPE_643 = "643";
	/** 获取PK私信 */
	public static final String REALTIME_REQUESTTYPE_644 = "644";
	/** 新建段子 */
	public static final String REALTIME_REQUESTTYPE_645 = "645";
	/** 更新段子 */
	public static final String REALTIME_REQUESTTYPE_646 = "646";
	/** 更新段子评论 */
	public static final String REALTIME_REQUESTTYPE_647 = "647";
	/* ------------------实时通讯500----刷新接口------ */
	public static final String REALTIME_REQUESTTYPE_500 = "500";
	/** 录音评论句子——段子的评论列表获取 */
	public static final String REALTIME_REQUESTTYPE_501 = "501";
	/** 默契指数测定 */
	public static final String REALTIME_REQUESTTYPE_503 = "503";
	/** 手机短信接口 */
	public static final String REALTIME_REQUESTTYPE_506 = "506";
	/** 批量发送短信本人确认 */
	public static final String REALTIME_REQUESTTYPE_507 = "507";
	/**
	 * Undescribed code between "507" and "509", whose comments both describe the same batch SMS
	 * confirmation; "508" is its own string, so the three are told apart only by value.
	 */
	public static final String REALTIME_REQUESTTYPE_508 = "508";
	/** 批量发送短信本人确认 */
	public static final String REALTIME_REQUESTTYPE_509 = "509";
	/** 新建群组 */
	public static final String REALTIME_REQUESTTYPE_1000 = "1000";
	/** 查找附近的群组列表 */
	public static final String REALTIME_REQUESTTYPE_1001 = "1001";
	/** 获取线上引擎版本信息接口 */
	public static final String V3_10039 = "10039";
	/* --------实时通讯700接口----------------------- */
	/** 获取段子时间轴 */
	public static final String REALTIME_REQUESTTYPE_707 = "707";

	/** 删除当前用户评论接口 */
	public static final String REALTIME_REQUESTTYPE_712 = "712";
	/** 批量删除当前用户段子（包括其评论） */
	public static final String REALTIME_REQUESTTYPE_711 = "711";
	/** 获取个人信息 */
	public static final String REALTIME_REQUESTTYPE_701 = "701";
	/** 相关段子+游戏相关用户 */
	public static final String REALTIME_REQUESTTYPE_702 = "702";
	/** 删除段子 */
	public static final String REALTIME_REQUESTTYPE_703 = "703";
	/** 修改段子资料 */
	public static final String REALTIME_REQUESTTYPE_704 = "704";
	/** 修改段子权限 */
	public static final String REALTIME_REQUESTTYPE_705 = "705";
	/** 游戏相关用户列表获取 */
	public static final String REALTIME_REQUESTTYPE_706 = "706";
	/** 设置取消通告 */
	public static final String REALTIME_REQUESTTYPE_708 = "708";
	/** 段子内容获取 */
	public static final String REALTIME_REQUESTTYPE_709 = "709";
	/** 段子操作记录获取 */
	public static final String REALTIME_REQUESTTYPE_710 = "710";
	/** 热门点选游戏 */
	public static final String REALTIME_REQUESTTYPE_714 = "714";
	/** 获取关注的游戏id列表 */
	public static final String REALTIME_REQUESTTYPE_715 = "715";
	/** 游戏详情信息 */
	public static final String REALTIME_REQUESTTYPE_810 = "810";
	/** 用户基本资料及游戏、多有的段子列表获取 */
	public static final String REALTIME_REQUESTTYPE_812 = "812";
	/* ------------实时通讯600接口 */
	/** 点赞附近用户 */
	public static final String REALTIME_REQUESTTYPE_600 = "600";
	/** 上传地点信息接口 */
	public static final String REALTIME_REQUESTTYPE_601 = "601";
	/** 判断手机是否注册 */
	public static final String REALTIME_REQUESTTYPE_603 = "603";
	/** 绑定qq账号 */
	public static final String REALTIME_REQUESTTYPE_606 = "606";
	/** 绑定微信账号 */
	public static final String REALTIME_REQUESTTYPE_607 = "607";
	/** 绑定新浪账号 */
	public static final String REALTIME_REQUESTTYPE_608 = "608";
	// --------------P2P 实时通讯相关接口--------------------
	/** 推送通知 */
	public static final String REALTIME_REQUESTTYPE_10071 = "10071";
	/** 获取句子播放音频缓存文件信息 */
	public static final String REALTIME_REQUESTTYPE_10083 = "10083";
	/** 获取评论列表 */
	public static final String REALTIME_REQUESTTYPE_10038 = "10038";
	/** 通过GPS定位信息获取邻居 */
	public static final String REALTIME_REQUESTTYPE_10084 = "10084";
	/** 获取邻居GPS详情 */
	public static final String REALTIME_REQUESTTYPE_10085 = "10085";
	/** 获取登陆用户通讯录信息 */
	public static final String REALTIME_REQUESTTYPE_10040 = "10040";
	/** 通讯录分享 */
	public static final String REALTIME_REQUESTTYPE_10041 = "10041";

	/**
	 * Undescribed code inside the P2P block, placed between "10041" and "10042" though its value
	 * is "10046"; the run 10040 to 10046 is complete only once this line is counted.
	 */
	public static final String REALTIME_REQUESTTYPE_10046 = "10046";
	/** 获取选择添加的好友 */
	public static final String REALTIME_REQUESTTYPE_10042 = "10042";
	/** 通讯录关注好友 */
	public static final String REALTIME_REQUESTTYPE_10043 = "10043";
	/** 关注用户 */
	public static final String REALTIME_REQUESTTYPE_10044 = "10044";
	/** 获取句子移动设备音频缓存文件信息 */
	public static final String REALTIME_REQUESTTYPE_10045 = "10045";
	/** 解析ID */
	public static final String REALTIME_REQUESTTYPE_10073 = "10073";
	/** 获取音频文件 */
	public static final String REALTIME_REQUESTTYPE_10086 = "10086";

	/**
	 * Undescribed code, value "10076"; no constant in the class holds 10074, 10075 or 10077 to
	 * 10079, so it stands alone between "10073" and "10080".
	 */
	public static final String REALTIME_REQUESTTYPE_10076 = "10076";

	/**
	 * Value "10048"; neither "10047" nor "10049" is held by any constant here, so this code is not
	 * part of a run, unlike the 10050 onward codes that follow.
	 */
	public static final String REALTIME_REQUESTTYPE_10048 = "10048";
	/** 段子操作接口（录音传递句子分享其他应用不走实时通讯内部传递） */
	public static final String REALTIME_REQUESTTYPE_10050 = "10050";
	/** 获取选择添加的好友 */
	public static final String REALTIME_REQUESTTYPE_10051 = "10051";
	/** ME频道即将关注的人 */
	public static final String REALTIME_REQUESTTYPE_10052 = "10052";
	/** 通过dzID 添加同学 */
	public static final String REALTIME_REQUESTTYPE_10053 = "10053";
	/**
	 * This and the next line hold the undescribed values "10080" and "10081", which close the P2P
	 * block after "10076" and "10048" above, so the block is not in numeric order.
	 */
	public static final String REALTIME_REQUESTTYPE_10080 = "10080";
	/**
	 * Last constant before the next banner; among 10080 to 10086 only "10082" is held by no
	 * constant in this class.
	 */
	public static final String REALTIME_REQUESTTYPE_10081 = "10081";
	// -------------待用接口------------
	public static final String REALTIME_REQUESTTYPE_10054 = "10054";
	/**
	 * Placed under a later banner, yet its value "10072" falls between "10071" and "10073" of the
	 * P2P block; grouping in this file follows the banners, not the numbers.
	 */
	public static final String REALTIME_REQUESTTYPE_10072 = "10072";
	/** 获取时间轴 */
	public static final String REALTIME_REQUESTTYPE_10021 = "10021";
	/** 帖子详情 */
	public static final String REALTIME_REQUESTTYPE_10022 = "10022";
	/** 获取用户资料 */
	public static final String REALTIME_REQUESTTYPE_10055 = "10055";
	/** 添加和删除用户游戏 */
	public static final String REALTIME_REQUESTTYPE_10056 = "10056";
	/** 绑定手机 */
	public static final String REALTIME_REQUESTTYPE_10057 = "10057";
	/** 获取积分流水 */
	public static final String REALTIME_REQUESTTYPE_10035 = "10035";
	// ---------------添加增强功能接口------------
	/** 添加帖子 */
	public static final String REALTIME_REQUESTTYPE_331 = "331";
	/**
	 * "100" is the lowest three-digit value in the class and appears under no other name, whereas
	 * the "102" declared just below equals REGISTER_REQUESTTYPE_102, so those two names cannot be
	 * told apart by value.
	 */
	public static final String REALTIME_REQUESTTYPE_100 = "100";
	/** 錄音获取唯一标识 */
	public static final String REALTIME_REQUESTTYPE_102 = "102";
	/** 新建段子过程中获取预新建段子id */
	public static final String REALTIME_REQUESTTYPE_10011 = "10011";
	// --------------------------dz v2.0接口----------------------------
	/** 转换语言编码 */
	public static final String REALTIME_REQUESTTYPE_822 = "822";
	/** 获取K值 */
	public static final String REALTIME_REQUESTTYPE_824 = "824";

	/*** 翻译 */
	public static final String REALTIME_REQUESTTYPE_819 = "819";
	/*** 翻译所有 */
	public static final String REALTIME_REQUESTTYPE_820 = "820";
	/*** 解密 */
	public static final String REALTIME_REQUESTTYPE_821 = "821";
	/** 获取dz_v2.0 udi */
	public static final String REALTIME_REQUESTTYPE_823 = "823";
	/** cookie统计使用 */
	public static final String REALTIME_REQUESTTYPE_818 = "818";
	/** 操作记录 */
	public static final String REALTIME_REQUESTTYPE_816 = "816";
	/** 获取更多默契 */
	public static final String REALTIME_REQUESTTYPE_815 = "815";
	/**
	 * Value "826"; with "827" on the next line it follows "824", while "825" and "829" are held by
	 * no constant in this class.
	 */
	public static final String REALTIME_REQUESTTYPE_826 = "826";
	/**
	 * Value "827", directly followed by "828", so the block holds 826 to 828 in a row and then 830
	 * and 831.
	 */
	public static final String REALTIME_REQUESTTYPE_827 = "827";
	/** 个人游戏推荐 */
	public static final String REALTIME_REQUESTTYPE_828 = "828";
	/** 推荐游戏 */
	public static final String REALTIME_REQUESTTYPE_830 = "830";
	/** 新建游戏 */
	public static final String REALTIME_REQUESTTYPE_831 = "831";
	/*-------------------------------------------------------------*/
	/** 拉取关注的人 */
	public static final String ME_TRACK_REQUESTTYPE_300 = "300";
	/** 拉取附近的人 */
	public static final String NEARBY_REQUESTTYPE_301 = "301";
	/** 拉取我的视频记录变更为拉取访问过的人 */
	public static final String ME_TRACK_REQUESTTYPE_304 = "304";
	/** 拉取所有面替换为看视频记录 */
	public static final String ALL_TRACK_REQUESTTYPE_302 = "302";
	/** 拉取推荐+精选的时间轴为推荐人 时间轴 */
	public static final String ME_TRACK_REQUESTTYPE_303 = "303";
	/** 拉取同学的人1 替换为同学的时间轴标签 */
	public static final String ADDR_TRACK_REQUESTTYPE_305 = "305";
	/** 拉取关注的人的测试 替换为同学测试*/
	public static final String FOOLOW_TRACK_REQUESTTYPE_306 = "306";
	/** 拉取同学的人的测试 关数字替换为同学的游戏数字*/
	public static final String FOOLOW_TRACK_REQUESTTYPE_307 = "307";
	/** 拉取特定内容的某个Me段子的数据 */
	public static final String DEL_TRACK_REQUESTTYPE_309 = "309";
	/** （Me段子）编辑特定内容的某个 */
	public static final String FEATURES_TRACK_REQUESTTYPE_310 = "310";

	/** getNotification段子动作 */
	public static final String NOTIFACATION_TRACK_REQUESTTYPE_311 = "311";

	/*** getNotification通告数量统计 */
	public static final String NOTIFACATION_TRACK_REQUESTTYPE_312 = "312";
	/** 发现通知数量统计的段子 */
	public static final String DISCOVER_TRACK_REQUESTTYPE_313 = "313";
	/** 发现 */
	public static final String DISCOVER_REQUESTTYPE_313 = "313";
	/** 发现 */
	public static final String DISCOVER_REQUESTTYPE_317 = "317";
	/** 通知数量统计通过任意搜索词 */
	public static final String NOTIFACATION_TRACK_REQUESTTYPE_314 = "314";
	/** 通过任意搜索词 */
	public static final String BETA_ADDR_REQUESTTYPE_315 = "315";
	/** 通过任意搜索和搜索词 */
	public static final String BETA_TRACK_REQUESTTYPE_316 = "316";
	/** 测试的帖子接口的测试 */
	public static final String BETA_TRACK_REQUESTTYPE_317 = "317";
	/** 消息 */
	public static final String MESSAGE_TRACK_REQUESTTYPE_319 = "319";
	/** 话题时间轴 */
	public static final String TAG_TRACK_REQUESTTYPE_322 = "322";
	/** 获取所有的话题 */
	public static final String TAG_ALLHASHTAG_321 = "321";
	/** 添加话题 */
	public static final String TAG_ADDHASHTAG_323 = "323";
	/** 搜索话题 */
	public static final String TAG_SEARCHHASHTAG_324 = "324";
	/*** 时间轴获取粉丝和关注 */
	public static final String BETA_TRACK_REQUESTTYPE_320 = "320";

	/**
	 * Declared among the 300-range timeline codes, but its value "632" belongs with the 600-range
	 * codes such as "630", "631" and "634" declared earlier; "633" is held by no constant, so 630
	 * to 632 form a run that stops before 634.
	 */
	public static final String ME_REPLY_PHOTOCUS_632 = "632";
	/** 取消关注话题 */
	public static final String UNFOLLOW_TAG_REQUESTTYPE_327 = "327";
	/** 关注话题 */
	public static final String FOLLOW_TAG_REQUESTTYPE_326 = "326";
	/** 拉取热门 */
	public static final String ALL_HOT_REQUESTTYPE_328 = "328";
	/** 选择兴趣类型 */
	public static final String SELECT_INTEREST_TYPE_1 = "1";
}
