/*
 * Names the numeric chat request types and sorts them into push categories through five static
 * predicates: system, group, person, achievement and PK. Each predicate only compares its int
 * argument against a fixed set of numbers. The five sets share no value, so a request type matches
 * at most one predicate, and 100, 118 and 119 match none. Every number from 102 to 110, and also
 * 113, is carried by two different names, so the predicates classify by number, not by which name
 * a sender used.
 */
package com.talsanor.config;

public class GroupChatReqType {

    public final static int CHAT_LOGIN_TYPE_100 = 100;

    public final static int CHAT_APPLY_GROUP_CHAT_TYPE_114 = 114;

    public final static int CHAT_SEND_MESSAGE_119 = 119;

    public final static int CAHT_REQUEST_MESSAGE_118 = 118;

    public final static int CHAT_SUBSCRIPTION_TYPE_136 = 136;

    public final static int CHAT_CHECK_TYPE_102 = 102;
    public final static int CHAT_JOINORQUIT_TYPE_103 = 103;
    public final static int CHAT_QUERYMSG_TYPE_104 = 104;
    public final static int CHAT_UPDATEPUSHSTATUS_TYPE_105 = 105;

    public final static int CHAT_SENDPREIVATECHAT_TYPE_106 = 106;

    public final static int CHAT_BLOCKEDCHATMESSAGE_TYPE_107 = 107;

    public final static int CHAT_PRIVATECHATMOREPICMSG_TYPE_108 = 108;

    /**
     * This has the same value as CHAT_PRIVATECHATMOREPICMSG_TYPE_108, so both cannot appear as
     * case labels in one switch, since duplicate labels do not compile.
     * judgmentReqTypeIsPersonPush also returns true for it.
     */
    public final static int CHAT_BLOCKCHATMESGPUSH_TYPE_108 = 108;

    public final static int CHAT_UNREADMESSAGE_TYPE_109 = 109;

    public final static int CHAT_PRIVATECHATTEXTMSG_TYPE_110 = 110;

    public final static int CHAT_QUERY_PRIVATE_CHAT_TYPE_110 = 110;

    public final static int CHAT_PRIVATECHATNOTICEMSG_TYPE_111 = 111;

    public final static int CHAT_JOIN_GROUP_CHAT_TYPE_112 = 112;

    public final static int CHAT_PRIVATECHATSINGERPIC_TYPE_106 = 106;

    public final static int CHAT_INVITE_GROUP_CHAT_TYPE_113 = 113;

    /**
     * This equals CHAT_INVITE_GROUP_CHAT_TYPE_113, so judgmentReqTypeIsPersonPush accepts it and
     * judgmentReqTypeIsSystemPush does not.
     */
    public final static int CHAT_UPDATE_SYSTEM_PUSH_MSG_TYPE_113 = 113;

    public final static int CHAT_ANT_MESSAGE_CHAT_TYPE_115 = 115;

    public final static int CHAT_GROUPCHATSENDMSG_TYPE_101 = 101;

    /**
     * These three are String constants with a leading slash, unlike the int codes around them, and
     * none of the predicates below looks at them.
     */
    public final static String CHAT_SENDGROUPVOICEMSG_TYPE_100 = "/100";

    public final static String CHAT_SENDPRIVATEVOICEMSG_TYPE_101 = "/101";

    public final static String CHAT_SENDPRIVATEVOICEMSG_TYPE_102 = "/102";

    public final static int CHAT_GROUPCHATVOICEMSG_TYPE_102 = 102;

    public final static int CHAT_PRIVATECHATSENDMSG_TYPE_103 = 103;

    public final static int CHAT_GROUPCHATSINGLEPHOTOMSG_TYPE_105 = 105;

    public final static int CHAT_PRIVATECHATVOICEMSG_TYPE_104 = 104;

    public final static int CHAT_GROUPCHATMOREPHOTOMSG_TYPE_107 = 107;

    public final static int CHAT_GROUPCHATTEXTMSG_TYPE_109 = 109;

    public final static int CHAT_APPLY_ADD_FRIENDS_TYPE_134 = 134;

    public final static int CHAT_ADD_FRIENDS_TYPE_135 = 135;

    public final static int CHAT_OPERATE_SEND_POST_TYPE_133 = 133;

    public final static int CHAT_GAME_PK_TYPE_127 = 127;

    public final static int CHAT_SHOW_RANKING_TYPE_132 = 132;

    public final static int CHAT_GAME_INVATE_TYPE_125 = 125;

    public final static int CHAT_GAME_RANKING_TYPE_131 = 131;

    public final static int CHAT_BLACK_TO_HOUSE_TYPE_122 = 122;

    public final static int CHAT_GAME_PK_GROUP_TYPE_129 = 129;

    public final static int CHAT_GAME_PK_GROUP_TYPE_130 = 130;

    public final static int CHAT_DEPUTY_LEADER_TYPE_126 = 126;

    /**
     * Besides 1026, this is the only value outside the 100s, and it counts as a system push.
     */
    public final static int CHAT_SYSTEM_PUSH_TYPE_1000 = 1000;

    public final static int CHAT_QUERY_ACHIEVEMENT_TYPE_121 = 121;

    public final static int CHAT_QUERY_ACHIEVEMENT_TYPE_123 = 123;

    public final static int CHAT_QUERY_ACHIEVEMENT_TYPE_124 = 124;

    public final static int CHAT_GAME_PK_TYPE_1026 = 1026;

    /**
     * Returns true only for 115, 114 and 1000. For example, 114 returns true here and false from
     * each of the other four predicates.
     */
    public static boolean judgmentReqTypeIsSystemPush(int reqType) {
        return reqType == CHAT_ANT_MESSAGE_CHAT_TYPE_115 ||
                reqType == CHAT_APPLY_GROUP_CHAT_TYPE_114 ||
                reqType == CHAT_SYSTEM_PUSH_TYPE_1000;
    }

    /**
     * Returns true for twelve values: 101, 102, 105, 107, 109, 111, 112, 122, 123, 126, 129 and
     * 130. Only the number is compared, so CHAT_CHECK_TYPE_102 and CHAT_UNREADMESSAGE_TYPE_109
     * pass as well.
     */
    public static boolean judgmentReqTypeIsGroupPush(int reqType) {
        return reqType == CHAT_GROUPCHATSENDMSG_TYPE_101 ||
                reqType == CHAT_GROUPCHATVOICEMSG_TYPE_102 ||
                reqType == CHAT_GROUPCHATSINGLEPHOTOMSG_TYPE_105 ||
                reqType == CHAT_GROUPCHATMOREPHOTOMSG_TYPE_107 ||
                reqType == CHAT_GROUPCHATTEXTMSG_TYPE_109 ||
                reqType == CHAT_PRIVATECHATNOTICEMSG_TYPE_111 ||
                reqType == CHAT_JOIN_GROUP_CHAT_TYPE_112 ||
                reqType == CHAT_BLACK_TO_HOUSE_TYPE_122 ||
                reqType == CHAT_QUERY_ACHIEVEMENT_TYPE_123 ||
                reqType == CHAT_DEPUTY_LEADER_TYPE_126 ||
                reqType == CHAT_GAME_PK_GROUP_TYPE_129 ||
                reqType == CHAT_GAME_PK_GROUP_TYPE_130;
    }

    /**
     * Returns true for fourteen values: 103, 104, 106, 108, 110, 113, 125, 127 and 131 to 136.
     * Because of the shared numbers, CHAT_JOINORQUIT_TYPE_103 and CHAT_QUERYMSG_TYPE_104 also
     * pass.
     */
    public static boolean judgmentReqTypeIsPersonPush(int reqType) {
        return reqType == CHAT_PRIVATECHATSENDMSG_TYPE_103 ||
                reqType == CHAT_PRIVATECHATVOICEMSG_TYPE_104 ||
                reqType == CHAT_PRIVATECHATSINGERPIC_TYPE_106 ||
                reqType == CHAT_PRIVATECHATMOREPICMSG_TYPE_108 ||
                reqType == CHAT_PRIVATECHATTEXTMSG_TYPE_110 ||
                reqType == CHAT_INVITE_GROUP_CHAT_TYPE_113 ||
                reqType == CHAT_GAME_INVATE_TYPE_125 ||
                reqType == CHAT_GAME_PK_TYPE_127 ||
                reqType == CHAT_GAME_RANKING_TYPE_131 ||
                reqType == CHAT_SHOW_RANKING_TYPE_132 ||
                reqType == CHAT_OPERATE_SEND_POST_TYPE_133 ||
                reqType == CHAT_APPLY_ADD_FRIENDS_TYPE_134 ||
                reqType == CHAT_ADD_FRIENDS_TYPE_135 ||
                reqType == CHAT_SUBSCRIPTION_TYPE_136;
    }

    /**
     * Only 121 and 124 pass. 123, which belongs to the same name family, is counted as a group
     * push instead.
     */
    public static boolean judgmentReqTypeIsAchievementPush(int reqType){
        return reqType == CHAT_QUERY_ACHIEVEMENT_TYPE_121 ||
               reqType == CHAT_QUERY_ACHIEVEMENT_TYPE_124;
    }

    /**
     * Matches only 1026. CHAT_GAME_PK_TYPE_127 does not pass here and is treated as a person push.
     */
    public static boolean judgmentReqTypeIsPK(int reqType){
        return reqType == CHAT_GAME_PK_TYPE_1026;
    }
}
