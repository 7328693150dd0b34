/*
 * Keeps the app id, app key and channel id in static fields shared across the process.
 * PayManager.setConfig writes them, and ensureConfig reads them to rebuild a PayConfig. They start
 * as 0, 0 and null.
 */
package com.evdavan.pay;

public final class PayGlobals
{

    public PayGlobals()
    {
    }

    public static int getAppId()
    {
        return appId;
    }

    public static void setAppId(int appId)
    {
        PayGlobals.appId = appId;
    }

    public static void setAppKey(String appKey)
    {
        PayGlobals.appKey = appKey;
    }

    public static String getAppKey()
    {
        return appKey;
    }

    public static void setChannelId(int channelId)
    {
        PayGlobals.channelId = channelId;
    }

    public static int getChannelId()
    {
        return channelId;
    }

    private static int appId;
    private static int channelId;
    private static String appKey;
}
