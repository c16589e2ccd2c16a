/*
 * Collects message and result codes, nearly all static, where many values are derived from earlier
 * ones by small offsets instead of being written out. The chains start from MSG_ARG_NETWORK_ERROR,
 * MSG_ARG_UNLOGIN, MSG_ARG_UPDATE_CONTENT_DATA_ADAPTER and MSG_FOLLOW_SUCCESS. Changing one of
 * these bases moves every constant computed from it.
 */
package com.talsanor.config;

public class MsgValue {
    public static final int MSG_UPDATE_CUSTOMERINFO_SUCCEED = 200;
    public static final int MSG_ADD_FAIL = 505;
    public static final int MSG_ADD_SUCCESS = 506;

    /**
     * This is the only non-static field, so it can be read only through a MsgValue instance.
     */
    public final int START_REQUESTCODE = 100;
    public static final int MSG_CHANGE_WAY_TO_USE_SERVICE = 405;
    public static final int MSG_CHANGE_ABOUT_PAGE = 507;

    public static final int MSG_GET_SHAKE_USERS = 401;

    public static final int MSG_SHOW_SHAKE_VIEW = 402;

    public static final int MSG_NOT_READY_TO_GET_LOCATION = 403;

    public static final int MSG_TRY_AGAIN_LATER = 404;

    public static final int MSG_ARG_NETWORK_ERROR = 1;
    /**
     * Resolves to 2. Further down, MSG_ARG_UPDATE_DATA is 9 - 1 = 8 and MSG_ARG_UPDATE_DATA_ALL is
     * 8 - 2 = 6.
     */
    public static final int MSG_ARG_NOT_DATA = MSG_ARG_NETWORK_ERROR + 1;
    public static final int MSG_ARG_UNLOGIN = 9;
    public static final int MSG_ARG_UPDATE_DATA = MSG_ARG_UNLOGIN - 1;
    public static final int MSG_ARG_UPDATE_OK = 4;
    public static final int MSG_ARG_UPDATE_DATA_ALL = MSG_ARG_UPDATE_DATA -
            2;

    public static final int MSG_UPDATE_AVATAR = 500;

    public static final int MSG_UPDATE_USER_INFO = 501;

    public static final int MSG_UPDATE_GROUP_COVER = 502;

    public static final int MSG_UPDATE_USER_COVER = 503;

    public static final int CROP_PHOTO_SIZE_TIP = 504;
    /**
     * 9 + 991 = 1000. The rest of this chain gives UPLOAD_OK 10, UPLOAD_ERROR 11, LOGIN_ERROR 12,
     * LOGIN_WITH_EMAIL_SUCC 13, NAMEORPASSWORD_ERROR 14 and ACCOUNT_NOT_EXIST_ERROR 15.
     */
    public static final int MSG_ARG_UPDATE_DELETED =
            MSG_ARG_UNLOGIN + 991;
    public static final int MSG_ARG_UPLOAD_OK =
            MSG_ARG_UNLOGIN + 1;
    public static final int MSG_ARG_UPLOAD_ERROR =
            MSG_ARG_UNLOGIN + 2;
    public static final int MSG_ACCOUNT_NOT_EXIST_ERROR =
            MSG_ARG_UPLOAD_ERROR + 4;
    public static final int MSG_LOGIN_ERROR =
            MSG_ARG_UPLOAD_ERROR + 1;
    public static final int MSG_LOGIN_WITH_EMAIL_SUCC =
            MSG_LOGIN_ERROR + 1;
    public static final int MSG_NAMEORPASSWORD_ERROR =
            MSG_LOGIN_WITH_EMAIL_SUCC + 1;

    public static final int MSG_ARG_UPDATE_CONTENT_DATA_ADAPTER = 18;

    /**
     * Resolves to 19. From it, FRI_NOTEXIST is 17, RESET_DATA is 20, UPDATE_RECORD_TIMER is 21 and
     * STOP_RECORD_TIMER is 22.
     */
    public static final int MSG_ARG_TOKEN_EXPIRED = MSG_ARG_UPDATE_CONTENT_DATA_ADAPTER + 1;
    public static final int MSG_ARG_FRI_NOTEXIST = MSG_ARG_TOKEN_EXPIRED - 2;

    public static final int MSG_ARG_RESET_DATA = MSG_ARG_TOKEN_EXPIRED + 1;

    public static final int MSG_ARG_UPDATE_RECORD_TIMER = MSG_ARG_TOKEN_EXPIRED + 2;

    public static final int MSG_ARG_STOP_RECORD_TIMER = MSG_ARG_TOKEN_EXPIRED + 3;
    public static final int MSG_ARG_UPDARTE_MIC_VOLUME = MSG_ARG_STOP_RECORD_TIMER + 1;
    public static final int MSG_ARG_UPDATE_AUDIOMIC_MSG = MSG_ARG_UPDARTE_MIC_VOLUME + 1;
    /**
     * MIC_VOLUME is 23 and AUDIOMIC_MSG is 24. This constant then skips to 26, and
     * VOICE_SEND_RESULT below takes the 25 left between them.
     */
    public static final int MSG_ARG_RECORD_MSG = MSG_ARG_UPDATE_AUDIOMIC_MSG + 2;

    public static final int MSG_ARG_VOICE_SEND_RESULT=MSG_ARG_RECORD_MSG -1;

    public final static int MSG_FOLLOW_SUCCESS = 300;
    /**
     * The follow and register results run from 300 to 307 in declaration order. EMAIL_IS_EXIST is
     * written out as 308, the next number after NICK_NAME_EXIST.
     */
    public final static int MSG_FOLLOW_FAIL = MSG_FOLLOW_SUCCESS + 1;
    public final static int MSG_UNFOLLOW_SUCCESS = MSG_FOLLOW_SUCCESS + 2;
    public final static int MSG_UNFOLLOW_FAIL = MSG_FOLLOW_SUCCESS + 3;
    public final static int REGISTER_ERROR = MSG_FOLLOW_SUCCESS + 4;
    public final static int REGISTER_SUCESS = MSG_FOLLOW_SUCCESS + 5;
    public final static int NICK_NAME_AVAILABLE = MSG_FOLLOW_SUCCESS + 6;
    public final static int NICK_NAME_EXIST = MSG_FOLLOW_SUCCESS + 7;

    public final static int SET_USER_COVER = 107;

    public final static int MSG_UPLOAD_SHAKE_PARAMS = 400;

    public final static int EMAIL_IS_EXIST = 308;

    public final static int MSG_UPDATE_COMMENT_PICTRUE = 508;

    public final static int MSG_UPDATE_USERCOVER = 509;
}
