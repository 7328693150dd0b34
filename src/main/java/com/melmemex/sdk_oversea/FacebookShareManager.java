/*
 * Shares go through the account server. share requires a current account with a bound Facebook
 * identity, then runs ShareTask, which sends the account and params to AccountApi.share off the
 * calling path. Without an account or a binding, a toast appears and failure is reported at once,
 * without contacting the server. Success always shows the success toast.
 */
package com.melmemex.sdk_oversea;

import android.content.Context;
import android.text.TextUtils;

import com.melmemex.sdk_oversea.api.AccountApi;
import com.melmemex.sdk_oversea.bean.Account;
import com.melmemex.sdk_oversea.bean.BaseResult;
import com.melmemex.sdk_oversea.bean.ShareParams;
import com.melmemex.sdk_oversea.res.ResourceStringResolver;
import com.melmemex.sdk_oversea.ui.AsyncApiTask;
import com.melmemex.sdk_oversea.util.StringUtil;
import com.melmemex.sdk_oversea.util.ToastManager;

/**
 * Shares through the Facebook account bound to the current account: the account server posts it.
 * The listener gets 0 for a share done and 1 otherwise.
 */
public final class FacebookShareManager {

    private static final FacebookShareManager INSTANCE = new FacebookShareManager();

    private FacebookShareManager() {
    }

    public static FacebookShareManager getInstance() {
        return INSTANCE;
    }

    public void share(Context context, ShareParams params, EvdavanPlatform.OnShareListener listener) {
        Account account = CorePlatform.getInstance().getAccount(context);
        // An empty facebook field means no Facebook identity is bound, and the server share needs
        // one.
        if (account == null || StringUtil.isEmpty(account.getFacebook())) {
            ToastManager.getInstance(context).showSimpleToast(ResourceStringResolver.getString(context, "lib_share_no_bind_facebook"));
            if (listener != null) {
                listener.onShareCallBack(1);
            }
            return;
        }
        new ShareTask(context, account, params, listener).execute();
    }

    private static final class ShareTask extends AsyncApiTask {

        private Context context;
        private Account account;
        private ShareParams params;
        private EvdavanPlatform.OnShareListener listener;

        ShareTask(Context context, Account account, ShareParams params, EvdavanPlatform.OnShareListener listener) {
            super(context, ResourceStringResolver.getString(context, "lib_share_ing"));
            this.context = context;
            this.account = account;
            this.params = params;
            this.listener = listener;
        }

        /**
         * The listener may be null, as share allows, so every report goes through this check.
         */
        private void invokeCallback(int result) {
            if (listener != null) {
                listener.onShareCallBack(result);
            }
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // Sends the account and the game's params in the share request; the returned result is
            // what onSuccess or onFailure receive.
            return new AccountApi(context).share(account, params);
        }

        @Override
        protected void onSuccess(BaseResult result) {
            ToastManager.getInstance(context).showSimpleToast(ResourceStringResolver.getString(context, "lib_share_success"));
            invokeCallback(0);
        }

        @Override
        protected void onFailure(BaseResult result) {
            // A server message has been shown already; otherwise the plain failure message.
            if (result == null || TextUtils.isEmpty(result.getMsg())) {
                ToastManager.getInstance(context).showSimpleToast(ResourceStringResolver.getString(context, "lib_share_fail"));
            }
            // Failure code 1 is reported whether or not a toast was shown.
            invokeCallback(1);
        }
    }
}
