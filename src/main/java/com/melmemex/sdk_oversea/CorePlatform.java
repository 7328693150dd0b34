/*
 * Holds process-wide SDK state: the application context, the app id, key and channel, the current
 * account, and display and auto-login flags. App info is loaded lazily from PreferencesManager
 * when first needed. The current account is loaded lazily from DatabaseManager, under a lock, in
 * getAccount. Both account getters return Account.newAccount results rather than the field itself.
 * attachContext or initAppInfo must run first, because openUrl, fetchAppUrls and the app-info
 * getters use the stored application context. Logout clears the account in the database and in
 * memory, then opens the login screen matching the platform's login type.
 */
package com.melmemex.sdk_oversea;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;

import com.melmemex.sdk_oversea.api.AccountApi;
import com.melmemex.sdk_oversea.cache.CacheRegistry;
import com.melmemex.sdk_oversea.bean.Account;
import com.melmemex.sdk_oversea.bean.AppInfo;
import com.melmemex.sdk_oversea.bean.AppUrl;
import com.melmemex.sdk_oversea.bean.BaseResult;
import com.melmemex.sdk_oversea.res.ResourceStringResolver;
import com.melmemex.sdk_oversea.db.DatabaseConfig;
import com.melmemex.sdk_oversea.db.DatabaseManager;
import com.melmemex.sdk_oversea.ui.login.LoginActivity;
import com.melmemex.sdk_oversea.ui.login.StartAccountActivity;
import com.melmemex.sdk_oversea.util.Logger;
import com.melmemex.sdk_oversea.util.NetworkUtil;
import com.melmemex.sdk_oversea.util.ToastManager;

/**
 * Singleton holding the app info, the current account, the screen orientation and the full-screen
 * and auto-login flags.
 */
public class CorePlatform implements CoreInterface {
    private static final String TAG = CorePlatform.class.getSimpleName();
    private static final CorePlatform INSTANCE = new CorePlatform();
    private Context appContext;
    private AppInfo appInfo;
    private Account currentAccount;
    // The screen orientation (see EvdavanPlatform.setScreenOrientation): unspecified until set.
    private int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    private boolean fullScreen = false;
    private boolean allowAutoLogin = true;

    private CorePlatform() {
    }

    public static CorePlatform getInstance() {
        return INSTANCE;
    }

    /**
     * Marks the account logged out in the database and clears the cached account, so the next
     * getAccount reloads from the database.
     */
    public static void removeAccount(Context context, Account account) {
        DatabaseManager databaseManager = DatabaseManager.getInstance(context);
        databaseManager.setAccountLogout(account);
        INSTANCE.currentAccount = null;
    }

    /**
     * Sets up the cache registry and points the database at the base path chosen by StorageHelper,
     * which is on external storage when it is mounted.
     */
    public static void initData(Context context) {
        CacheRegistry.init(context);
        DatabaseConfig.setBasePath(StorageHelper.getBasePath(context));
    }

    public final void setScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    /**
     * Only the first call stores a context and later calls are ignored, unlike initAppInfo, which
     * always replaces it.
     */
    public final void attachContext(Context context) {
        if (this.appContext == null) {
            this.appContext = context.getApplicationContext();
        }
    }

    /**
     * Reuses any existing AppInfo, overwrites all three values and persists them at once, so
     * ensureAppInfo can restore them after a restart.
     */
    public final void initAppInfo(Context context, int appId, String appKey, int channelId) {
        this.appContext = context.getApplicationContext();
        if (appInfo == null) {
            appInfo = new AppInfo();
        }
        appInfo.setAppId(appId);
        appInfo.setAppKey(appKey);
        appInfo.setChannelId(channelId);
        PreferencesManager.saveAppInfo(context, this.appInfo);
    }

    /**
     * Does nothing, with no message, when no account is found or the network is unavailable.
     */
    public final void uploadAvatar(Context context, String avatarPath) {
        Account account = getAccount(context);
        if ((account != null) && (NetworkUtil.getInstance(context).isNetworkAvailable())) {
            AccountManager.UploadAvatarTask uploadAvatarTask = new AccountManager.UploadAvatarTask(context, avatarPath, account);
            uploadAvatarTask.execute();
        }
    }

    public final void setCurrentAccount(Account account) {
        this.currentAccount = account;
    }

    public final void openUrl(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent("android.intent.action.VIEW").setData(uri);
        // Needed when starting from the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Without this check, startActivity would throw ActivityNotFoundException when no app
        // handles the URL, so a toast is shown instead.
        if (intent.resolveActivity(this.appContext.getPackageManager()) != null) {
            this.appContext.startActivity(intent);
        } else {
            ToastManager.getInstance(this.appContext).showCustomToast(ResourceStringResolver.getString(this.appContext, "CorePlatform_no_market_app"));
        }
    }

    public final void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    /**
     * May return null when initAppInfo never saved anything.
     */
    public final AppInfo getAppInfo() {
        ensureAppInfo(appContext);
        return appInfo;
    }

    protected final void setAllowAutoLogin(boolean allowAutoLogin) {
        this.allowAutoLogin = allowAutoLogin;
    }

    /**
     * Returns false for a null context, or when neither memory nor preferences hold app info; a
     * value loaded from preferences is cached in the field.
     */
    public final boolean ensureAppInfo(Context context) {
        if (context == null) {
            Logger.d(TAG, "context is null");
            return false;
        } else {
            if (this.appInfo == null) {
                appInfo = PreferencesManager.loadAppInfo(context);
            }

            if (this.appInfo == null) {
                return false;
            }
        }

        return true;
    }

    public final int getAppId() {
        // Falls back to 0 when app info is unavailable; getAppKey and getChannelId do the same,
        // with "" and 0.
        return !ensureAppInfo(this.appContext) ? 0 : this.appInfo.getAppId();

    }

    /**
     * Maps the account's platform to a login kind: 0 or 1 give 1, -1 gives 2, and any other value
     * or no account gives 0. For example, platform -1 returns 2.
     */
    public final int getLoginPlatform(Context context) {
        int loginPlatform = 0;
        Account account = getAccount(context);
        if (account != null) {
            switch (account.getPlatform()) {
                case 0:
                case 1:
                    loginPlatform = 1;
                    break;
                case -1:
                    loginPlatform = 2;
                    break;
                default:
                    break;
            }
        }

        return loginPlatform;
    }

    public final String getAppKey() {
        return !ensureAppInfo(this.appContext) ? "" : this.appInfo.getAppKey();

    }

    public final int getChannelId() {
        return !ensureAppInfo(this.appContext) ? 0 : this.appInfo.getChannelId();

    }

    public final Account getAccount(Context context) {
        // Locked so that only one thread at a time loads the account from the database when the
        // cache is empty. When the database has no current login the field stays null and is
        // looked up again on the next call.
        synchronized (this) {
            if (this.currentAccount == null) {
                DatabaseManager databaseManager = DatabaseManager.getInstance(context);
                currentAccount = databaseManager.getCurrentLoginAccount();
            }
            return Account.newAccount(this.currentAccount);
        }
    }

    public final int getScreenOrientation() {
        return this.screenOrientation;
    }

    /**
     * Acts only for an account with a positive user id. After clearing it, opens the screen for
     * the configured login type (none for any other type) and finishes login with code 5.
     */
    public final void logout(Context context) {
        Account account = getAccount(context);
        if ((account != null) &&
                (account.getUserId() > 0L)) {
            removeAccount(context, account);
            switch (EvdavanPlatform.getInstance().getPlatformLoginType()) {
                case EvdavanPlatform.NORMAL_LOGIN:
                    StartAccountActivity.start(context);
                    break;
                case EvdavanPlatform.EMAIL_LOGIN_UNIQUE:
                    LoginActivity.start(context, "LOCAL_LOGIN_FRAGMENT");
                    break;
                case EvdavanPlatform.FACEBOOK_LOGIN_UNIQUE:
                    LoginActivity.start(context, "FacebookWebViewFragment");
                    break;
            }

            EvdavanPlatform.getInstance().finishLogin(context, 5);
        }
    }

    public final boolean isFullScreen() {
        return this.fullScreen;
    }

    /**
     * Unlike getAccount, never reads the database, so it reflects only an account already set or
     * loaded.
     */
    public final Account getCurrentAccount() {
        return Account.newAccount(this.currentAccount);
    }

    /**
     * Sends the request on a new thread and saves the URLs only when the response code is 0; any
     * other result is dropped.
     */
    public final void fetchAppUrls() {
        new Thread(new Runnable() {
            @Override
            public final void run() {
                BaseResult<AppUrl> appUrlResult = new AccountApi(CorePlatform.this.appContext).getAppUrl();
                if (appUrlResult.getCode() == 0) {
                    PreferencesManager.saveAppUrls(CorePlatform.this.appContext, appUrlResult.getResult());
                }
            }
        }).start();
    }

    public final boolean isAllowAutoLogin() {
        return this.allowAutoLogin;
    }
}
