/*
 * Base for payment back ends: subclasses implement startPay, while this class keeps the
 * configuration, the current user and a close callback. The configuration comes from setConfig,
 * which also copies id, key and channel into PayGlobals, or is rebuilt lazily by ensureConfig from
 * PayGlobals when the stored app id is positive. While no configuration can be had, the setters do
 * nothing, and the getters return 0 or an empty string. release clears the PaySession singleton,
 * then fires the close callback.
 */
package com.evdavan.pay;

import android.content.Context;

public abstract class PayManager
{

    public PayManager()
    {
    }

    /**
     * 支付
     */
    public abstract void startPay(Context activity, Order order, long userId, String token, CloseCallback closeCallback, PayResultCallback resultCallback);

    /**
     * Returns true when a config exists or can be built. Example: with no setConfig call and a
     * PayGlobals app id of 0, it returns false. With an app id of 7, it builds a config with id 7
     * and the stored key and channel, leaving full screen, orientation and debug at their
     * defaults.
     */
    private boolean ensureConfig()
    {
        if (config == null)
        {
            if (PayGlobals.getAppId() > 0)
            {
                config = new PayConfig();
                config.setAppId(PayGlobals.getAppId());
                config.setAppKey(PayGlobals.getAppKey());
                config.setChannelId(PayGlobals.getChannelId());
            }
            else
            {
                return false;
            }
        }
        return true;
    }

    public void setConfig(PayConfig config)
    {
        this.config = config;
        // A null config clears the field but keeps PayGlobals, so a later ensureConfig can rebuild
        // from the old values.
        if (config != null)
        {
            PayGlobals.setAppId(config.getAppId());
            PayGlobals.setAppKey(config.getAppKey());
            PayGlobals.setChannelId(config.getChannelId());
        }
    }

    /**
     * Reuses one PayUserInfo. A null callback keeps the one set before.
     */
    public final void setUser(long userId, String token, CloseCallback closeCallback)
    {
        if (userInfo == null)
        {
            userInfo = new PayUserInfo();
        }
        userInfo.setUserId(userId);
        userInfo.setToken(token);
        if (closeCallback != null)
        {
            this.closeCallback = closeCallback;
        }
    }

    public final int getAppId()
    {
        return !ensureConfig() ? 0 : config.getAppId();
    }

    public final void setFullScreen(boolean isFullscreen)
    {
        if (ensureConfig())
            config.setFullScreen(isFullscreen);
    }

    public final void setScreenOrientation(int screenOrientation)
    {
        if (ensureConfig())
            config.setScreenOrientation(screenOrientation);
    }

    public final long getUserId()
    {
        return userInfo == null ? 0L : userInfo.getUserId();
    }

    public final String getToken()
    {
        return userInfo == null ? "" : userInfo.getToken();
    }

    public final String getAppKey()
    {
        return !ensureConfig() ? "" : config.getAppKey();
    }

    public void setDebugLog(boolean isDebugLog)
    {
        if (ensureConfig())
            config.setDebugLog(isDebugLog);
    }

    public final void release()
    {
        PaySession.getInstance().clear();
        if (closeCallback != null)
        {
            closeCallback.onClose();
        }
    }

    private PayConfig config;
    private PayUserInfo userInfo;
    private CloseCallback closeCallback;

    /**
     * 支付结果回调
     */
    public interface PayResultCallback
    {

        void onResult(int payResult);
    }

    public interface CloseCallback
    {
        void onClose();
    }
}
