/*
 * Keeps tokens apart from Account so that one user can hold a separate token for each app id;
 * appId tells those rows apart.
 */
package com.melmemex.sdk_oversea.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A user's login token for one app (table "user_token"): one row per user and app id.
 */
@DatabaseTable(tableName = "user_token")
public class UserToken {

    public static final String USER_ID = "userId";
    public static final String APP_ID = "appId";
    public static final String TOKEN = "token";

    /**
     * Indexed but not a primary key, so one user can have several rows, one for each app id.
     */
    @DatabaseField(columnName = USER_ID, index = true)
    private long userId;

    @DatabaseField(columnName = APP_ID)
    private int appId;

    @DatabaseField(columnName = TOKEN)
    private String token;

    public UserToken() {
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
