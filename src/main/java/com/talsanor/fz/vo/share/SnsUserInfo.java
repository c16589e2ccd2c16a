/*
 * Holds one social account's data: user id, avatar, screen name, authorization type and a token
 * pair, with no validation. The token and token secret live in fields named userKey and
 * userSecret, so getToken/setToken and getTokenSecret/setTokenSecret read and write those two
 * fields.
 */
package com.talsanor.fz.vo.share;

public class SnsUserInfo {
    private String userId = null;
    private String userKey;
    private String userSecret;
    private String avatar;
    private String screenName;
    private String authorizeType;

    public String getAuthorizeType() {
        return authorizeType;
    }

    public void setAuthorizeType(String authorizeType) {
        this.authorizeType = authorizeType;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * The getter is named getsScreenName while the setter is setScreenName, so callers must use
     * these exact names.
     */
    public String getsScreenName() {
        return screenName;
    }

    public void setScreenName(String sScreenName) {
        this.screenName = sScreenName;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return userKey;
    }

    public String getTokenSecret() {
        return userSecret;
    }

    public void setUserId(String sUserId) {
        this.userId = sUserId;
    }

    public void setToken(String sToken) {
        this.userKey = sToken;
    }

    public void setTokenSecret(String sTokenSecret) {
        this.userSecret = sTokenSecret;
    }

}
