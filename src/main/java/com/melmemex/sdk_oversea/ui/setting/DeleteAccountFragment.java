/*
 * Shows the current account's nickname and deletes that account once the user confirms in a
 * dialog. The account is read in onInitData and passed to DeleteAccountTask, which asks the server
 * to remove it. On success the session is logged out, the local record is deleted, listeners are
 * notified, the start screen opens and the platform screens close. On failure a server message or
 * a network-error text is shown, and nothing local has changed.
 */
package com.melmemex.sdk_oversea.ui.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melmemex.sdk_oversea.AccountManager;
import com.melmemex.sdk_oversea.EvdavanPlatform;
import com.melmemex.sdk_oversea.annotation.ResourceBinding;
import com.melmemex.sdk_oversea.api.AccountApi;
import com.melmemex.sdk_oversea.bean.Account;
import com.melmemex.sdk_oversea.bean.BaseResult;
import com.melmemex.sdk_oversea.res.ResourceStringResolver;
import com.melmemex.sdk_oversea.ui.AsyncApiTask;
import com.melmemex.sdk_oversea.ui.BaseFragment;
import com.melmemex.sdk_oversea.ui.login.LoginActivity;
import com.melmemex.sdk_oversea.ui.login.StartAccountActivity;
import com.melmemex.sdk_oversea.ui.view.DialogCreater;
import com.melmemex.sdk_oversea.util.ViewInjector;

/**
 * Deletes the current account on the server after a confirmation; then the local copy is removed,
 * the game hears the logout and the start screen opens.
 */
public class DeleteAccountFragment extends BaseFragment {

    @ResourceBinding(name = "lib_account", type = "id")
    private TextView mAccountTextView;

    @ResourceBinding(name = "lib_delete_confirm", type = "id")
    private Button mDeleteButton;

    /**
     * Null when no account is current; the label is then left empty, but the delete button is
     * still wired and passes this value as it is.
     */
    private Account mAccount;

    @Override
    protected void onInitData() {
        mAccount = mCorePlatform.getAccount(mContext);
    }

    @Override
    protected View onInitView(View view) {
        View content = mActivity.getLayoutInflater().inflate(ResourceStringResolver.getResId(mContext, "lib_fragment_delete_account", "layout"), null);
        ViewInjector.inject(this, content);
        if (mAccount != null) {
            mAccountTextView.setText(ResourceStringResolver.getString(mContext, "DeleteAccountFragment_account") + mAccount.getNick());
        }
        mDeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null last argument leaves the cancel action without a listener, so only the
                // confirm listener starts the deletion.
                DialogCreater.showCommonDialog(mContext,
                        ResourceStringResolver.getString(mContext, "DeleteAccountFragment_delete_account"),
                        ResourceStringResolver.getString(mContext, "DeleteAccountFragment_dialog_delete_warning"),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                new DeleteAccountTask(mContext, mAccount).execute();
                            }
                        }, null);
            }
        });
        return content;
    }

    @Override
    protected void onInitTitle(boolean linedTitle) {
        super.onInitTitle(true);
        mTitleReturnTextView.setText(ResourceStringResolver.getString(mContext, "DeleteAccountFragment_delete_account"));
    }

    private final class DeleteAccountTask extends AsyncApiTask {

        private Context context;
        private Account account;

        DeleteAccountTask(Context context, Account account) {
            super(context, ResourceStringResolver.getString(context, "DeleteAccountFragment_deleting"));
            this.context = context;
            this.account = account;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Sends the account captured when the dialog was confirmed, not one re-read from the
            // platform.
            return new AccountApi(context).removeUser(account);
        }

        @Override
        protected void onSuccess(BaseResult result) {
            // Logged out first (the game hears 5), then the local account and its token go; the
            // account page, told there is no account now, closes.
            EvdavanPlatform.getInstance().logoutAccount(context);
            AccountManager.deleteAccount(context, account);
            AccountManager.getInstance().notifyAccountDataUpdate();
            // No tag is passed, so StartAccountActivity picks the saved-account list or the start
            // screen itself from LoginHelper.login; its start adds FLAG_ACTIVITY_NEW_TASK, so a
            // non-activity context also works.
            StartAccountActivity.start(context);
            mActivity.finishPlatform();
        }

        @Override
        protected void onFailure(BaseResult result) {
            // Nothing local changed before this point, so after a failed deletion the account
            // stays stored and current.
            LoginActivity.showFailure(context, result, "BaseResultAsyncTask_network_error");
        }
    }
}
