/*
 * Holds public static int codes grouped by name prefix: post kinds, stream tabs, friend-request
 * states, follow states, rank scopes and daily-task states, plus larger numbers named after
 * screens or data sets. Every field is a static final int with a constant initializer, so the
 * compiler copies each value into the code that reads it. A changed number therefore takes effect
 * only after those readers are recompiled. The same numbers recur across groups, with 0, 1 and 2
 * used many times, so a value only has meaning together with the group it came from.
 */
package com.talsanor.config;

public class CommonType {
    public final static int ACTIONTYPE_LIKE = 0;
    public final static int ACTIONTYPE_REC = -2;

    /**
     * Post kinds skip 1, so 0 and 2 through 8 are the only post codes defined here.
     */
    public final static int POSTTYPE_MUL_PIC=0;
    public final static int POSTTYPE_TEXT_ONLY=2;
    public final static int POSTTYPE_GROUP_NOTI=3;
    public final static int POSTTYPE_SINGLE_PIC=4;
    public final static int POSTTYPE_PER_MOOD=5;
    public final static int POSTTYPE_GAME_REC=6;
    public final static int POSTTYPE_CHALLENGE=7;
    public final static int POSTTYPE_ALBUM_PHOTO=8;

    public static final int STREAM_TAGS = 0;
    public static final int STREAM_TREND = 1;
    public static final int STREAM_LIKE = 2;

    /**
     * Friend-request states skip 2, leaving 0, 1, 3 and 4. The HANDLE_ values just below reuse 0
     * to 2 for a separate set of outcomes.
     */
    public static final int NEW_FRI_UNTOUCHED = 0;
    public static final int NEW_FRI_ACCEPTED = 1;
    public static final int NEW_FRI_WAITING = 3;
    public static final int NEW_FRI_CONFIRMING = 4;
    public final static int HANDLE_REFUSE = 0;
    public final static int HANDLE_ACCEP = 1;
    public final static int HANDLE_ADDED = 2;

    public final static int SEACHED_TAGS = 9;

    public final static int FOLLOWSTATE_UNFOLLOW= 0;
    public final static int FOLLOWSTATE_FOLLOWED= 1;
    public final static int FOLLOWSTATE_MYSELF= 2;

    public final static int TAG_FIND_USER = 18;

    public final static int USER_FRIENDS = 12;
    public final static int USER_FOLLOW = 6;
    public final static int USER_FANS = 7;

    public final static int USERINFO_PHOTOS = 10;

    public final static int USER_NOTIFICATION = 8;

    public final static int GAME_TAGS=2;
    public final static int GAMECHA_USERS=11;
    /**
     * FOLLOW_ codes share numbers with the FOLLOWSTATE_ and GAMECHA_ groups; for example,
     * FOLLOW_BOTH and GAMECHA_COMMON are both 3. A bare int therefore cannot show which group it
     * belongs to.
     */
    public final static int FOLLOW_START=1;
    public final static int FOLLOW_CANCEL=0;
    public final static int FOLLOW_FAN=4;
    public final static int FOLLOW_BOTH=3;

    public final static int GAMECHA_DISCOVER=0;
    public final static int GAMECHA_GROUP=1;
    public final static int GAMECHA_COMMON=3;

    public final static int GAMERANK=4;

    public final static int GAMEREC_FRIEND=0;
    public final static int GAMEREC_OTHER=1;

    public static final int CHATYPE_COMMON=0;
    public static final int CHATYPE_OFFICAL=1;

    public static final int GAMECHA_POSTS=20;

    public final static int HOME_REC=19;

    public final static int GAME_PK_GROUP=23;

    public final static int RECOMMEND_DISCOVER=24;

    public final static int USER_TIMELINE=25;

    public final static int RECHARE_PRODUCTS=26;

    public final static int AT_MESSAGE_TYPE=27;

    public final static int SINGLE_POST=28;
    public final static int SINGLE_POST_COMMENT=29;
    public final static int MY_ACCOUNT_DATA_TYPE=30;

    public final static int HOME_TIMELINE=31;

    public static final int CHA_GAMELIST = 32;
    public final static int RANKTYPE_ALL = 0;
    public final static int RANKTYPE_FRIEND = 1;
    public final static int RANKTYPE_WORLD = 2;

    public final static int SYS_COMMON = 0;
    public final static int SYS_VIP = 1;

    public final static int CHA_ACTI_STATE_OK = 0;
    public final static int CHA_ACTI_SUPPORT = 1;
    public final static int CHA_ACTI_UNABLE = 2;

    public final static int MY_GROUP_CHAT = 33;

    public final static int DISCOVER_ADVERTISE = 34;

    public final static int FIRSTPAGE_GAME = 35;

    public final static int GROUP_INFO = 36;

    public final static int GAME_ARENA = 37;

    public final static int ARENA_ROOMS = 38;

    public final static int USER_INFO = 39;

    public final static int USER_STREAM = 40;

    public final static int GROUP_PIC = 41;

    public final static int CUSTOM_COLOR = 42;
    public final static int CONTACTS_PHONE = 22;

    public final static int USER_CONTACTS_UNJOIN = 13;
    public final static int USER_CONTACTS_JOIN = 14;

    public final static int AC_POPULAR = 44;
    public final static int USER_REQUEST_FANS = 15;

    public final static int TAG_CONTENT_TIMELINE = 47;
    public final static int TAG_AC = 48;
    /**
     * The class name is needed here because an initializer cannot use the bare name of a field
     * declared further down. Both fields are constants, so this still resolves at compile time to
     * 16 + 1 = 17, between USER_REQUEST_FANS (15 and 16 taken) and TAG_FIND_USER (18).
     */
    public final static int ACTVITIY_JOINED = CommonType.ACTIVITY_PRECEDED + 1;
    public final static int POST_COMMENT = 45;
    public final static int POST_LIKE = 46;

    /**
     * The trailing number in each of these names repeats its value, 51 through 55.
     */
    public final static int TREAND_DATA_51 = 51;
    public final static int DISCOVER_FEATUR_52 = 52;
    public final static int DISCOVER_HOT_53 = 53;
    public final static int DISCOVER_LATEST_54 = 54;

    public final static int DISCOVER_AD_55 = 55;
    public final static int DISCOVER_ALL = 56;

    public final static int TAG_BRAND = 57;

    public final static int DAILY_TASK = 5;

    /**
     * DAILYTASK_UNFINISH and DAILYTASK_ALLOFIT are both 0, so a test against either one also
     * accepts the other.
     */
    public final static int DAILYTASK_UNFINISH = 0;
    public final static int DAILYTASK_FINISHED = 1;
    public final static int DAILYTASK_ALLOFIT = 0;

    public final static int DAILYTASK_GAMESCORE = 2;
    public final static int DAILYTASK_STARTGAME = 1;

    public final static int HOMEPAGE_FINISHED=0;
    public final static int HOMEPAGE_UNDERWAY=1;

    /**
     * Although declared last, this is read above by ACTVITIY_JOINED, so changing it also moves
     * that value.
     */
    public final static int ACTIVITY_PRECEDED=16;
}
