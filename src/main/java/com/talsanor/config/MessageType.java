/*
 * Gives each chat message kind an int code, covering text and voice, posts, group notices, friend
 * requests, subscriptions and game messages. Every name has its own value, so all of them can be
 * case labels in one switch. The codes run 0 to 12, 17 to 19, 22 to 27, 29 to 33 and 49, with gaps
 * between those runs.
 */
package com.talsanor.config;

public class MessageType {

    public static final int TEXT_MESSAGE_TYPE = 0;

    public static final int VOICE_MESSAGE_TYPE = 1;

    public static final int SINGLE_POSTS_TYPE = 2;

    public static final int MULTIPLE_POSTS_TYPE = 3;

    public static final int TEXT_POST_TYPE = 4;
    public static final int TEXT_GROUPNOTICE_TYPE = 5;
    public static final int TEXT_MORE_PHOTO_COMMENT_TYPE = 6;
    public static final int TEXT_MORE_PHOTO_TYPE = 7;
    public static final int TEXT_APPLY_JOIN_GROUP_TYPE = 8;
    public static final int TEXT_ANTNOTICE_TYPE = 9;
    public static final int TEXT_JOIN_GROUP_TYPE = 10;
    public static final int TEXT_POSITION_TYPE = 11;

    /**
     * The attention codes are not sequential: 12 here, 19 for the release variant and 18 for the
     * leader variant.
     */
    public static final int TEXT_ATTENTION_MSG_TYPE = 12;

    public static final int TEXT_ATTENTION_RELIEVE_MSG_TYPE = 19;

    public static final int TEXT_LEADER_ATTENTION_MSG_TYPE = 18;

    public static final int DIANXIAOER_TYPE = 17;

    public static final int CHAT_EMOJI_PIC_TYPE = 49;

    public static final int MESSAGE_NEW_TOAST_MSG_TYPE = 29;

    public static final int SUBSCRIPTION_NUMBER_MSG_TYPE = 30;

    public static final int PASS_FRIENDS_REQUEST_MSG_TYPE = 31;

    public static final int REQUEST_ADD_YOU_FRIEND_MSG_TYPE = 32;

    public static final int SUBSCRIPTION_POST_MSG_TYPE = 33;

    public static final int TEXT_GAME_DYNAMIC_MSG_TYPE = 26;

    public static final int TEXT_SHOW_RANKING_MSG_TYPE = 27;

    public static final int TEXT_GAME_RANKING_MSG_TYPE = 25;

    public static final int TEXT_GAME_PK_MSG_TYPE = 24;

    public static final int TEXT_GAME_INVATE_MSG_TYPE = 23;

    public static final int TEXT_MESSAGE_NEW_MSG_TYPE = 22;
}
