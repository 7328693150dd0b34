/*
 * Holds one payment setup in plain mutable fields: app id, app key, channel id, debug-log flag,
 * screen orientation and full-screen flag. All six have final setters, but only the id, key and
 * channel have getters. PayManager either receives one of these or builds one from PayGlobals, and
 * copies the id, key and channel back into PayGlobals.
 */
package com.evdavan.pay;

public class PayConfig
{

    public final int getAppId()
    {
        return appId;
    }

    public final void setAppId(int appId)
    {
        this.appId = appId;
    }

    public final void setAppKey(String appKey)
    {
        this.appKey = appKey;
    }

    public final void setDebugLog(boolean debugLog)
    {
        this.debugLog = debugLog;
    }

    public final String getAppKey()
    {
        return appKey;
    }

    public final void setChannelId(int channelId)
    {
        this.channelId = channelId;
    }

    public final void setFullScreen(boolean fullScreen)
    {
        this.fullScreen = fullScreen;
    }

    public final int getChannelId()
    {
        return channelId;
    }

    public final void setScreenOrientation(int screenOrientation)
    {
        this.screenOrientation = screenOrientation;
    }

    public String toString()
    {
        // Prints every field as a single Config{...} line in this order: debug flag, id, key in
        // single quotes, channel, orientation, full screen. A null key prints as null.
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
