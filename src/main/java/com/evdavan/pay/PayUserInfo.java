/*
 * A plain holder of the paying user's numeric id and login token; the setters store values as
 * given, with no checks.
 */
package com.evdavan.pay;

/**
 * The paying user as PayManager.setUser keeps it.
 */
public class PayUserInfo
{

    public long getUserId()
    {
        return userId;
    }

    public void setUserId(long userId)
    {
        this.userId = userId;
    }

    public String getToken()
    {
        return token;
    }

    public void setToken(String token)
    {
        this.token = token;
    }

    private long userId;
    private String token;
}
