/*
 * Provides static accessors over a single SharedPreferences file. It stores the app id, key and
 * channel, three service URLs, a MAC string, a GCM registration id with its app version, and a
 * temporary-account flag. Each save uses commit, so the write completes before the method returns,
 * and each getter falls back to "" or 0 when its key is absent. All methods except saveAppInfo go
 * through the application context. saveAppInfo uses the given context, which opens the same file.
 */
package com.melmemex.sdk_oversea;

import android.content.Context;
import android.content.SharedPreferences;

import com.melmemex.sdk_oversea.bean.AppInfo;
import com.melmemex.sdk_oversea.bean.AppUrl;
import com.melmemex.sdk_oversea.util.Logger;

/**
 * All keys share one private preferences file, "preference_app_info".
 */
public final class PreferencesManager {
    /**
     * Created eagerly in the static block. All methods are static.
     */
    public static final PreferencesManager INSTANCE;

    /**
     * Returns null unless key_app_id was saved. A missing key gives a null app key and a missing
     * channel gives 0.
     */
    public static AppInfo loadAppInfo(Context context) {
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences("preference_app_info", Context.MODE_PRIVATE);
        AppInfo appInfo = null;
        if (preferences.contains("key_app_id")) {
            appInfo = new AppInfo();
            appInfo.setAppId(preferences.getInt("key_app_id", 0));
            appInfo.setAppKey(preferences.getString("key_app_key", null));
            appInfo.setChannelId(preferences.getInt("key_app_channel_id", 0));
        }

        return appInfo;
    }

    public static PreferencesManager getInstance() {
        return INSTANCE;
    }

    /**
     * Writes all three fields together, so loadAppInfo finds them all whenever key_app_id exists.
     */
    public static void saveAppInfo(Context context, AppInfo info) {
        SharedPreferences preferences = context.getSharedPreferences("preference_app_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("key_app_id", info.getAppId());
        editor.putString("key_app_key", info.getAppKey());
        editor.putInt("key_app_channel_id", info.getChannelId());
        editor.commit();
    }

    /**
     * A null context or URL set only logs and writes nothing.
     */
    public static void saveAppUrls(Context context, AppUrl appUrl) {
        if ((context == null) || (appUrl == null)) {
            Logger.d("PreferencesManager", "PreferencesManager : setAppUrl() error:  context or appUrl is null !!");
        } else {
            SharedPreferences preferences = context.getApplicationContext().getSharedPreferences("preference_app_info", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("KEY_APP_CS_URL", appUrl.getCsUrl());
            editor.putString("KEY_APP_ASSESS_URL", appUrl.getAssessUrl());
            editor.putString("KEY_APP_BBS_URL", appUrl.getBbsUrl());
            editor.commit();
        }
    }

    public static void saveMacAddress(Context context, String mac) {
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences("preference_app_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("key_mac", mac);
        editor.commit();
    }

    /**
     * The registration id is stored with the app version it was obtained under; getGcmRegId and
     * getGcmAppVersion read them back.
     */
    public static void saveGcmRegistration(Context context, String gcmRegId, int appVersion) {
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences("preference_app_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("KEY_GCM_REG_ID", gcmRegId);
        editor.putInt("KEY_GCM_APP_VERSION", appVersion);
        editor.commit();
    }

    public static void saveTempAccountShown(Context context, boolean isShown) {
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences("preference_app_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("key_is_temp_account_show", isShown);
        editor.commit();
    }

    /**
     * Generic boolean reader; with the key key_is_temp_account_show it returns what
     * saveTempAccountShown wrote.
     */
    public static boolean getBooleanPref(Context context, String key, boolean defaultValue) {
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences("preference_app_info", Context.MODE_PRIVATE);
        return preferences.getBoolean(key, defaultValue);
    }

    /**
     * Returns an empty string when no MAC was saved.
     */
    public static String getMacAddress(Context context) {
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences("preference_app_info", Context.MODE_PRIVATE);
        return preferences.getString("key_mac", "");
    }

    public static String getGcmRegId(Context context) {
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences("preference_app_info", Context.MODE_PRIVATE);
        return preferences.getString("KEY_GCM_REG_ID", "");
    }

    public static int getGcmAppVersion(Context context) {
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences("preference_app_info", Context.MODE_PRIVATE);
        return preferences.getInt("KEY_GCM_APP_VERSION", 0);
    }

    /**
     * This getter and the two below return "" until saveAppUrls has stored the URLs.
     */
    public static String getCsUrl(Context context) {
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences("preference_app_info", Context.MODE_PRIVATE);
        return preferences.getString("KEY_APP_CS_URL", "");
    }

    public static String getAssessUrl(Context context) {
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences("preference_app_info", Context.MODE_PRIVATE);
        return preferences.getString("KEY_APP_ASSESS_URL", "");
    }

    public static String getBbsUrl(Context context) {
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences("preference_app_info", Context.MODE_PRIVATE);
        return preferences.getString("KEY_APP_BBS_URL", "");
    }

    private PreferencesManager() {
    }

    static {
        INSTANCE = new PreferencesManager();
    }

}
