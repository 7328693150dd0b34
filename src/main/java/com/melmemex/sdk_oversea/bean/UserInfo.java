package com.melmemex.sdk_oversea.bean;

/**
 * A user as the account server returns it. platform: -1 temporary account, 0 email account,
 * 1 Facebook account.
 */
public class UserInfo {

    private long userId;
    private String token;
    private String nick;
    private String email;
    private String facebook;
    private String avatar;
    private int platform;

    public long getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public String getNick() {
        return nick;
    }

    public String getEmail() {
        return email;
    }

    public String getFacebook() {
        return facebook;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getPlatform() {
        return platform;
    }
}
