/*
 * Offers three ways in: a quick start that logs in with a temporary account from the server, or
 * opening LoginActivity on its email or Facebook fragment. Both LoginActivity starts pass
 * StartAccountActivity.REQUEST_LOGIN from the hosting activity. Their result therefore returns to
 * StartAccountActivity, which closes itself on RESULT_OK. Quick start stays in this screen and
 * finishes the login directly.
 */
package com.melmemex.sdk_oversea.ui.login;

import android.view.View;
import android.widget.Button;

import com.melmemex.sdk_oversea.LoginHelper;
import com.melmemex.sdk_oversea.annotation.ResourceBinding;
import com.melmemex.sdk_oversea.api.AccountApi;
import com.melmemex.sdk_oversea.bean.BaseResult;
import com.melmemex.sdk_oversea.bean.UserInfo;
import com.melmemex.sdk_oversea.res.ResourceStringResolver;
import com.melmemex.sdk_oversea.ui.AsyncApiTask;
import com.melmemex.sdk_oversea.ui.BaseFragment;
import com.melmemex.sdk_oversea.util.ViewInjector;

/**
 * The start screen: quick start with a temporary account, or login by email or Facebook.
 */
public class StartAccountFragment extends BaseFragment {

    @ResourceBinding(name = "lib_start_account_quick_start", type = "id")
    private Button mQuickStartButton;

    @ResourceBinding(name = "lib_email_login", type = "id")
    private Button mEmailLoginButton;

    @ResourceBinding(name = "lib_facebook_login", type = "id")
    private Button mFacebookLoginButton;

    /**
     * Nothing to load; this screen keeps no state beyond its views.
     */
    @Override
    protected void onInitData() {
    }

    @Override
    protected View onInitView(View view) {
        view = mActivity.getLayoutInflater().inflate(ResourceStringResolver.getResId(mContext, "lib_fragment_start_account", "layout"), null);
        ViewInjector.inject(this, view);
        mQuickStartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new QuickStartTask().execute();
            }
        });
        mEmailLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mActivity is an Activity and the request code is 1, so LoginActivity.start uses
                // startActivityForResult rather than a new task, and the result reaches
                // StartAccountActivity.onActivityResult.
                LoginActivity.start(mActivity, "LOCAL_LOGIN_FRAGMENT", LoginActivity.MODE_LOGIN, StartAccountActivity.REQUEST_LOGIN);
            }
        });
        mFacebookLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same route as the email login, only to the Facebook fragment.
                LoginActivity.start(mActivity, "FacebookWebViewFragment", LoginActivity.MODE_LOGIN, StartAccountActivity.REQUEST_LOGIN);
            }
        });
        return view;
    }

    @Override
    protected void onInitTitle(boolean linedTitle) {
        super.onInitTitle(linedTitle);
        mTitleReturnTextView.setText(ResourceStringResolver.getString(mContext, "StartAccountFragment_1"));
    }

    /**
     * Logs in with a temporary account from the server.
     */
    private final class QuickStartTask extends AsyncApiTask {

        QuickStartTask() {
            super(mActivity, ResourceStringResolver.getString(mContext, "lib_logining"));
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return new AccountApi(mContext).tempLogin();
        }

        @Override
        protected void onSuccess(BaseResult result) {
            // No token is passed for the temporary account; null goes on to finishLogin, as after
            // a plain registration.
            LoginHelper.finishLogin(mActivity, (UserInfo) result.getResult(), null);
        }

        @Override
        protected void onFailure(BaseResult result) {
            LoginActivity.showFailure(mContext, result, "lib_login_fail");
        }
    }
}
