package com.melmemex.sdk_oversea.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.melmemex.sdk_oversea.res.ResourceStringResolver;

import java.net.InetSocketAddress;

/**
 * Process-wide network state: connectivity checks, the mobile proxy, and the Wi-Fi lock that is
 * held while a user is logged in when the game asks for it.
 */
public final class NetworkUtil {

    private static NetworkUtil instance;

    private final Context appContext;

    private boolean wifiPowerLock;

    private WifiManager.WifiLock wifiLock;

    private NetworkUtil(Context context) {
        this.appContext = context.getApplicationContext();
    }

    public static NetworkUtil getInstance(Context context) {
        synchronized (NetworkUtil.class) {
            if (instance == null) {
                instance = new NetworkUtil(context);
            }
            return instance;
        }
    }

    private NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager manager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public boolean isNetworkAvailable() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Like isNetworkAvailable, but also tells the user when there is no network.
     */
    public boolean checkNetwork() {
        boolean available = isNetworkAvailable();
        if (!available) {
            ToastManager.getInstance(appContext).showCustomToast(
                    ResourceStringResolver.getString(appContext, "NetworkUtil_1"));
        }
        return available;
    }

    /**
     * ConnectivityManager type of the active network (0 mobile, 1 Wi-Fi), or -1 without one.
     */
    public int getNetworkType() {
        NetworkInfo info = getActiveNetworkInfo();
        return info == null ? -1 : info.getType();
    }

    /**
     * The system's default proxy, or null when none is set.
     */
    @SuppressWarnings("deprecation")
    public InetSocketAddress getProxyAddress() {
        String host = android.net.Proxy.getDefaultHost();
        int port = android.net.Proxy.getDefaultPort();
        if (TextUtils.isEmpty(host) || port <= 0) {
            return null;
        }
        return new InetSocketAddress(host, port);
    }

    /**
     * Whether the Wi-Fi lock is held while logged in. Turning it off releases a held lock.
     */
    public void setWifiPowerLock(boolean isPowerLock) {
        this.wifiPowerLock = isPowerLock;
        if (!isPowerLock) {
            releaseWifiLock();
        }
    }

    public void onLoginSuccess() {
        if (wifiPowerLock) {
            acquireWifiLock();
        }
    }

    public void onLogout() {
        releaseWifiLock();
    }

    private synchronized void acquireWifiLock() {
        if (wifiLock == null) {
            WifiManager wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager == null) {
                return;
            }
            wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, "EvdavanSdk");
            wifiLock.setReferenceCounted(false);
        }
        if (!wifiLock.isHeld()) {
            wifiLock.acquire();
        }
    }

    private synchronized void releaseWifiLock() {
        if (wifiLock != null && wifiLock.isHeld()) {
            wifiLock.release();
        }
    }
}
