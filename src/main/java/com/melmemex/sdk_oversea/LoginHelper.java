package com.melmemex.sdk_oversea;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.melmemex.sdk_oversea.api.AccountApi;
import com.melmemex.sdk_oversea.bean.Account;
import com.melmemex.sdk_oversea.bean.BaseResult;
import com.melmemex.sdk_oversea.bean.UserInfo;
import com.melmemex.sdk_oversea.db.DatabaseManager;

import java.util.List;

/**
 * Decides how a login goes on: 1 the saved session is still valid (logged in), 2 saved accounts
 * exist to choose from, 3 nothing saved (the start screen). Also stores a user the server logged in.
 */
public final class LoginHelper {

    private static final LoginHelper INSTANCE = new LoginHelper();

    private LoginHelper() {
    }

    public static LoginHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Checks the saved current session with the server (when auto login is allowed); a valid one
     * is saved with the server's fresh data and gives 1. Otherwise as {@link #login(Context)}.
     * Runs off the main thread.
     */
    public static Short autoLogin(Context context) {
        if (CorePlatform.getInstance().isAllowAutoLogin()) {
            Account account = CorePlatform.getInstance().getAccount(context);
            if (account != null) {
                BaseResult<UserInfo> result = new AccountApi(context).validateSession(account.getUserId(), account.getToken());
                if (result.getCode() == 0 && result.getResult() != null) {
                    saveLoginAccount(context, result.getResult(), account.getToken());
                    return Short.valueOf((short) 1);
                }
            }
        }
        return login(context);
    }

    /**
     * 2 when accounts are saved on this device, else 3.
     */
    public static Short login(Context context) {
        List<Account> accounts = DatabaseManager.getInstance(context).getAccountList();
        if (accounts != null && !accounts.isEmpty()) {
            return Short.valueOf((short) 2);
        }
        return Short.valueOf((short) 3);
    }

    /**
     * Stores the user as the logged-in account with its token; a user without a token keeps the
     * token it was validated with.
     */
    public static Account saveLoginAccount(Context context, UserInfo info, String token) {
        Account account = new Account();
        account.setUserId(info.getUserId());
        account.setToken(TextUtils.isEmpty(info.getToken()) ? token : info.getToken());
        account.setNick(info.getNick());
        account.setEmail(info.getEmail());
        account.setFacebook(info.getFacebook());
        account.setAvatar(info.getAvatar());
        account.setPlatform(info.getPlatform());
        AccountManager.setCurrentAccount(context, account);
        return account;
    }

    /**
     * A login screen logged the user in: the account is stored, the screen closes (with
     * RESULT_OK, so the start screen below it closes too) and the game hears status 1.
     */
    public static void finishLogin(Activity activity, UserInfo info, String token) {
        Context appContext = activity.getApplicationContext();
        saveLoginAccount(appContext, info, token);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
        EvdavanPlatform.getInstance().finishLogin(appContext, 1);
    }
}
