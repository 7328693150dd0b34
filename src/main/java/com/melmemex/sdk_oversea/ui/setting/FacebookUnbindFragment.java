/*
 * Shows a page with one button that removes the Facebook link of the current account through
 * AccountManager's sibling AccountApi.unbindThirdAccount, run inside an AsyncApiTask. The account
 * is read once in onInitData, and each tap starts an UnbindTask with it. On success the task
 * clears the Facebook field in memory and in the database, moves a platform value of 1 to 0, makes
 * the account current, notifies listeners and closes the page. On failure it shows an error and
 * leaves the page open.
 */
package com.melmemex.sdk_oversea.ui.setting;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.melmemex.sdk_oversea.AccountManager;
import com.melmemex.sdk_oversea.CorePlatform;
import com.melmemex.sdk_oversea.annotation.ResourceBinding;
import com.melmemex.sdk_oversea.api.AccountApi;
import com.melmemex.sdk_oversea.bean.Account;
import com.melmemex.sdk_oversea.bean.BaseResult;
import com.melmemex.sdk_oversea.db.DatabaseManager;
import com.melmemex.sdk_oversea.res.ResourceStringResolver;
import com.melmemex.sdk_oversea.ui.AsyncApiTask;
import com.melmemex.sdk_oversea.ui.BaseFragment;
import com.melmemex.sdk_oversea.ui.login.LoginActivity;
import com.melmemex.sdk_oversea.util.ViewInjector;

/**
 * Removes the Facebook binding of the current account.
 */
public class FacebookUnbindFragment extends BaseFragment {

    /**
     * Assigned by ViewInjector.inject in onInitView, so it is null before that call and stays null
     * if the layout has no view named lib_bind.
     */
    @ResourceBinding(name = "lib_bind", type = "id")
    private Button mUnbindButton;

    /**
     * The same object is handed to every UnbindTask, which changes it in place on success.
     */
    private Account mAccount;

    @Override
    protected void onInitData() {
        mAccount = mCorePlatform.getAccount(mContext);
    }

    @Override
    protected View onInitView(View view) {
        // The view passed in is not used; the content comes from the layout looked up by name.
        View content = mActivity.getLayoutInflater().inflate(ResourceStringResolver.getResId(mContext, "lib_fragment_facebook_unbind", "layout"), null);
        // Must run before the listener is set, since it is what assigns mUnbindButton.
        ViewInjector.inject(this, content);
        mUnbindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new UnbindTask(mContext, mAccount).execute();
            }
        });
        return content;
    }

    @Override
    protected void onInitTitle(boolean linedTitle) {
        // The argument is ignored and a lined title is always requested.
        super.onInitTitle(true);
        mTitleReturnTextView.setText(ResourceStringResolver.getString(mContext, "Facebook_title"));
    }

    private final class UnbindTask extends AsyncApiTask {

        private Context context;
        private Account account;

        UnbindTask(Context context, Account account) {
            super(context, ResourceStringResolver.getString(context, "Facebook_unbinding"));
            this.context = context;
            this.account = account;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // The API result is returned unchanged for AsyncApiTask to route to onSuccess or
            // onFailure.
            return new AccountApi(context).unbindThirdAccount(account);
        }

        @Override
        protected void onSuccess(BaseResult result) {
            // The empty string stands for no binding; it is set in memory first, then written by
            // updateFacebook.
            account.setFacebook("");
            DatabaseManager databaseManager = DatabaseManager.getInstance(context);
            databaseManager.updateFacebook(account);
            // Without Facebook, a Facebook account logs in by its email from now on.
            if (account.getPlatform() == 1) {
                // Saved separately through updatePlatform; any other platform value is left as it
                // is.
                account.setPlatform(0);
                databaseManager.updatePlatform(account);
            }
            // Made current before listeners are notified, so they read the updated values.
            CorePlatform.getInstance().setCurrentAccount(account);
            AccountManager.getInstance().notifyAccountDataUpdate();
            goBack();
        }

        @Override
        protected void onFailure(BaseResult result) {
            // Shown through LoginActivity with the network error key passed along; the page stays
            // open.
            LoginActivity.showFailure(context, result, "BaseResultAsyncTask_network_error");
        }
    }
}
