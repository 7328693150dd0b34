/*
 * Maps one saved account row with ORMLite; userId is the primary key, so the table holds at most
 * one row per user. The public constants hold the column names used in the field annotations.
 * newAccount copies every field, including the token that is not stored in a column.
 * getPlatformLogoResId turns a platform code into a drawable id.
 */
package com.melmemex.sdk_oversea.bean;

import android.content.Context;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.melmemex.sdk_oversea.res.ResourceStringResolver;

/**
 * A locally saved account (table "account"). platform: -1 temporary account, 0 email account,
 * 1 Facebook account. isCurrentLoginAccount is 1 for the logged-in account. The token is kept in
 * the token table, not here; DatabaseManager fills it in when it loads an account.
 */
@DatabaseTable(tableName = "account")
public class Account {

    public static final String USER_ID = "userId";
    public static final String NICK = "nick";
    public static final String EMAIL = "email";
    public static final String FACEBOOK = "facebook";
    public static final String AVATAR = "avatar";
    public static final String PLATFORM = "platform";
    public static final String IS_CURRENT_LOGIN_ACCOUNT = "isCurrentLoginAccount";
    public static final String LAST_LOGIN_TIME = "lastLoginTime";

    /**
     * id = true makes userId the table's primary key, so there is one row per user.
     */
    @DatabaseField(columnName = USER_ID, id = true)
    private long userId;

    @DatabaseField(columnName = NICK)
    private String nick;

    @DatabaseField(columnName = EMAIL)
    private String email;

    @DatabaseField(columnName = FACEBOOK)
    private String facebook;

    @DatabaseField(columnName = AVATAR)
    private String avatar;

    @DatabaseField(columnName = PLATFORM)
    private int platform;

    /**
     * 1 marks the logged-in account; a newly built Account holds 0 until setIsCurrentLoginAccount
     * is called.
     */
    @DatabaseField(columnName = IS_CURRENT_LOGIN_ACCOUNT)
    private short isCurrentLoginAccount;

    @DatabaseField(columnName = LAST_LOGIN_TIME)
    private long lastLoginTime;

    private String token;

    public Account() {
    }

    /**
     * A copy of account, or null for null.
     */
    public static Account newAccount(Account account) {
        if (account == null) {
            return null;
        }
        // A field-by-field copy, so changes to the copy leave the original untouched; the strings
        // are shared references, and String is immutable.
        Account copy = new Account();
        copy.userId = account.userId;
        copy.nick = account.nick;
        copy.email = account.email;
        copy.facebook = account.facebook;
        copy.avatar = account.avatar;
        copy.platform = account.platform;
        copy.isCurrentLoginAccount = account.isCurrentLoginAccount;
        copy.lastLoginTime = account.lastLoginTime;
        copy.token = account.token;
        return copy;
    }

    /**
     * The drawable that marks an account of this platform: temporary, Facebook, or the
     * platform's own (email) account.
     */
    public static int getPlatformLogoResId(Context context, int platform) {
        String name;
        switch (platform) {
            case -1:
                name = "lib_select_account_account_temp";
                break;
            case 1:
                name = "lib_start_account_lab_facebook";
                break;
            // Covers 0 (email) and any other code; for example, platform 7 also gets the
            // platform's own logo.
            default:
                name = "lib_select_account_account_evdavan";
                break;
        }
        // Resolves the drawable by name and type at run time rather than through a compile-time
        // resource reference.
        return ResourceStringResolver.getResId(context, name, "drawable");
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFacebook() {
        return facebook;
    }

    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setIsCurrentLoginAccount(short isCurrentLoginAccount) {
        this.isCurrentLoginAccount = isCurrentLoginAccount;
    }

    public void setLastLoginTime(long lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
