package com.evdavan.pay;

/**
 * Mutable settings for one payment manager. Unset fields keep the Java defaults: 0, false, or null
 * for appKey. Setters are final, so subclasses cannot change them.
 */
public class PayConfig
{

    public final int getAppId()
    {
        return appId;
    }

    public final void setAppId(int params)
    {
        appId = params;
    }

    public final void setAppKey(String params)
    {
        appKey = params;
    }

    public final void setDebugLog(boolean params)
    {
        debugLog = params;
    }

    public final String getAppKey()
    {
        return appKey;
    }

    public final void setChannelId(int params)
    {
        channelId = params;
    }

    public final void setFullScreen(boolean params)
    {
        fullScreen = params;
    }

    public final int getChannelId()
    {
        return channelId;
    }

    public final void setScreenOrientation(int params)
    {
        screenOrientation = params;
    }

    /**
     * Lists every field, with appKey between single quotes.
     */
    public String toString()
    {
        return (new StringBuilder("Config{isDebugLog=")).append(debugLog).append(", appId=").append(appId).append(", appKey='")
                .append(appKey).append('\'').append(", channelId=").append(channelId).append(", screenOrientation=")
                .append(screenOrientation).append(", isFullScreen=").append(fullScreen).append('}').toString();
    }

    // ========================== property ==================
    private boolean debugLog;
    private int appId;
    private String appKey;
    private int channelId;
    private int screenOrientation;
    private boolean fullScreen;
}
