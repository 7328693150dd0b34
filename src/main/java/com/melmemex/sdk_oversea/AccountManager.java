/*
 * Manages the signed-in account: a singleton keeps a list of AccountListener objects, static
 * helpers read, save and delete accounts through DatabaseManager, and two async tasks change the
 * nickname or upload an avatar through AccountApi. Each task sends its request in doInBackground.
 * On success it writes the new value to the database, puts the updated account into CorePlatform
 * and calls notifyAccountDataUpdate. Listeners always receive the account held by CorePlatform, so
 * that account must be updated before they are notified. Task callbacks report 0 for success and 1
 * for failure.
 */
package com.melmemex.sdk_oversea;

import android.content.Context;
import android.text.TextUtils;

import com.melmemex.sdk_oversea.api.AccountApi;
import com.melmemex.sdk_oversea.bean.Account;
import com.melmemex.sdk_oversea.bean.AvatarUpload;
import com.melmemex.sdk_oversea.bean.BaseResult;
import com.melmemex.sdk_oversea.res.ResourceStringResolver;
import com.melmemex.sdk_oversea.db.DatabaseManager;
import com.melmemex.sdk_oversea.ui.AsyncApiTask;
import com.melmemex.sdk_oversea.ui.login.LoginActivity;
import com.melmemex.sdk_oversea.util.StringUtil;
import com.melmemex.sdk_oversea.util.ToastManager;

import java.util.ArrayList;
import java.util.List;

public final class AccountManager {

    private static final AccountManager INSTANCE = new AccountManager();

    /**
     * Registered listeners in the order they were added; addListener keeps duplicates out.
     */
    private List<AccountListener> listeners = new ArrayList<>();

    private AccountManager() {

    }

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    /**
     * Ignores null and any listener already present (compared by equals), so registering twice
     * still gives one callback per update.
     */
    public final void addListener(AccountListener listener) {
        if (listener == null) {
            return;
        }

        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Each listener gets CorePlatform.getCurrentAccount() fetched anew, so callers must store the
     * changed account on CorePlatform before calling this.
     */
    public final void notifyAccountDataUpdate() {
        for (AccountListener listener : listeners) {
            listener.onAccountDataUpdate(CorePlatform.getInstance().getCurrentAccount());
        }
    }

    /**
     * Reads the last logged-in account from the database, not the in-memory account held by
     * CorePlatform.
     */
    public static Account getCurrentAccount(Context context) {
        DatabaseManager databaseManager = DatabaseManager.getInstance(context);
        return databaseManager.getLastLoginAccount();
    }

    /**
     * Marks the account as the current login with flag 1, makes it CorePlatform's account, then
     * saves it; the account must not be null.
     */
    public static void setCurrentAccount(Context context, Account account) {
        account.setIsCurrentLoginAccount((short)1);
        CorePlatform.getInstance().setCurrentAccount(account);
        DatabaseManager databaseManager = DatabaseManager.getInstance(context);
        databaseManager.saveLoginAccount(account);
    }

    /**
     * Deletes by user id only; CorePlatform's in-memory account is left as it is.
     */
    public static void deleteAccount(Context context, Account account) {
        DatabaseManager databaseManager = DatabaseManager.getInstance(context);
        databaseManager.deleteAccount(account.getUserId());
    }

    /**
     * Null and unregistered listeners are ignored.
     */
    public final void removeListener(AccountListener listener) {
        if (listener == null) {
            return;
        }

        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    public interface AccountListener {

        void onAccountDataUpdate(Account account);
    }

    /**
     * Changes the nickname of the given account on the server and mirrors the change in the
     * database, in CorePlatform and for listeners.
     */
    public static final class ModifyNickTask extends AsyncApiTask {

        private Account account;

        private String nick;

        private EvdavanPlatform.OnAccountListener listener;

        private Context context;

        public ModifyNickTask(Context context, String newNick, Account account, EvdavanPlatform.OnAccountListener callback) {
            super(context, ResourceStringResolver.getString(context, "AccountManager_modify_nick"));
            this.nick = newNick;
            this.account = account;
            this.listener = callback;
            this.context = context;
            // A null account cancels the task at once, since doInBackground reads its id and
            // token.
            if (account == null) {
                cancel(true);
            }
        }

        /**
         * Forwards 0 or 1 to the optional callback; with a null callback nothing happens.
         */
        private void invokeCallback(int flag) {
            if (listener != null) {
                listener.onCallBack(flag);
            }
        }

        @Override
        protected void onSuccess(BaseResult result) {
            ToastManager.getInstance(context).showSimpleToast(ResourceStringResolver.getString(context, "AccountManager_modify_nick_success"));

            // The database is written before the in-memory copy, so a later reload from the
            // database also has the new nick.
            DatabaseManager databaseManager = DatabaseManager.getInstance(context);
            databaseManager.updateNickName(account.getUserId(), nick);

            // Setting the account on CorePlatform before notifying matters, because
            // notifyAccountDataUpdate hands listeners CorePlatform's account.
            if (account != null) {
                account.setNick(nick);
                CorePlatform.getInstance().setCurrentAccount(account);
                AccountManager.getInstance().notifyAccountDataUpdate();
                invokeCallback(0);
            } else {
                invokeCallback(1);
            }
        }

        /**
         * Reports the failure through LoginActivity.showFailure with the network-error string key,
         * then passes 1 to the callback.
         */
        @Override
        protected void onFailure(BaseResult result) {
            LoginActivity.showFailure(context, result, "BaseResultAsyncTask_network_error");
            invokeCallback(1);
        }

        /**
         * Builds a fresh AccountApi for each run and sends the user id, token and new nick.
         */
        @Override
        protected Object doInBackground(Object[] params) {
            AccountApi api = new AccountApi(context);
            return api.changeNickname(account.getUserId(), account.getToken(), nick);
        }
    }

    /**
     * Uploads the image at avatarPath for the given account, then moves that local file into the
     * cache under the avatar name the server returns.
     */
    public static final class UploadAvatarTask extends AsyncApiTask {

        private EvdavanPlatform.OnAccountListener listener;

        private String avatarPath;

        private Account account;

        private Context context;

        public UploadAvatarTask(Context context, String avatarPath, Account account) {
            super(context, ResourceStringResolver.getString(context, "AccountManager_upload_avatar"));
            this.context = context;
            this.account = account;
            this.avatarPath = avatarPath;
            this.listener = null;
            // Same null-account guard as ModifyNickTask, since doInBackground passes the account
            // to the upload.
            if (account == null) {
                cancel(true);
            }
        }

        private void invokeCallback(int flag) {
            if (listener != null) {
                listener.onCallBack(flag);
            }
        }

        @Override
        protected void onSuccess(BaseResult result) {
            // Expects the result payload to be an AvatarUpload. An empty avatar name or a failed
            // rename counts as failure and skips every local update.
            AvatarUpload data = (AvatarUpload) result.getResult();
            String avatar = data.getAvatar();

            // The uploaded local file is moved into the cache under the name derived from the returned avatar
            if (StringUtil.isEmpty(avatar) || !StorageHelper.renameFile(avatarPath, avatar)) {
                invokeCallback(1);
                return;
            }
            if (account != null) {
                DatabaseManager databaseManager = DatabaseManager.getInstance(context);
                databaseManager.updateAvatar(account.getUserId(), avatar);
                account.setAvatar(avatar);
                CorePlatform.getInstance().setCurrentAccount(account);
                AccountManager.getInstance().notifyAccountDataUpdate();
                ToastManager.getInstance(context).showSimpleToast(ResourceStringResolver.getString(context, "AccountManager_upload_avatar_success"));
                invokeCallback(0);
            } else {
                invokeCallback(1);
            }
        }

        @Override
        protected void onFailure(BaseResult result) {
            // The generic failure toast appears only when the result carries no message. A null
            // result shows nothing, and the callback gets 1 either way.
            if (result != null) {
                if (TextUtils.isEmpty(result.getMsg())) {
                    ToastManager.getInstance(context).showSimpleToast(ResourceStringResolver.getString(context, "AccountManager_upload_avatar_failed"));
                }
            }
            invokeCallback(1);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            AccountApi api = new AccountApi(context);
            // Sends the whole account together with the local file path.
            return api.uploadAvatar(account, avatarPath);
        }
    }
}
