/*
 * Builds the sign-in address from the API base, the app id and, in mode 1, the current account's
 * id and token, then loads it in the web view. The WebViewClient watches each navigation it is
 * asked about; when one goes to facebookResult.json, onSignInResult reads its query instead of the
 * page being loaded. A code of 0 starts FacebookLoginTask with the returned id and token; any
 * other code shows the page's message or a fallback text.
 */
package com.melmemex.sdk_oversea.ui.login;

import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melmemex.sdk_oversea.AccountManager;
import com.melmemex.sdk_oversea.LoginHelper;
import com.melmemex.sdk_oversea.annotation.ResourceBinding;
import com.melmemex.sdk_oversea.api.AccountApi;
import com.melmemex.sdk_oversea.bean.Account;
import com.melmemex.sdk_oversea.bean.BaseResult;
import com.melmemex.sdk_oversea.bean.UserInfo;
import com.melmemex.sdk_oversea.res.ResourceStringResolver;
import com.melmemex.sdk_oversea.ui.AsyncApiTask;
import com.melmemex.sdk_oversea.ui.BaseFragment;
import com.melmemex.sdk_oversea.util.ToastManager;
import com.melmemex.sdk_oversea.util.ViewInjector;

/**
 * Facebook sign-in in a web view. The sign-in page ends at a facebookResult.json address carrying
 * the user id and token, which are checked with the server and logged in. In mode 1 the page binds
 * Facebook to the current temporary account and the screen returns result 1.
 */
public class FacebookWebViewFragment extends BaseFragment {

    @ResourceBinding(name = "lib_login_webview", type = "id")
    private WebView mWebView;

    /**
     * Stays in login mode when the fragment gets no arguments or no EXTRA_MODE.
     */
    private int mode = LoginActivity.MODE_LOGIN;

    @Override
    protected void onInitData() {
        if (getArguments() != null) {
            mode = getArguments().getInt("EXTRA_MODE", LoginActivity.MODE_LOGIN);
        }
    }

    @Override
    protected View onInitView(View view) {
        // The parameter is replaced: only this inflated content is returned, and BaseFragment
        // places it under the title bar.
        view = mActivity.getLayoutInflater().inflate(ResourceStringResolver.getResId(mContext, "lib_webview_login", "layout"), null);
        ViewInjector.inject(this, view);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                if (url != null && url.contains("/facebookResult.json")) {
                    onSignInResult(Uri.parse(url));
                    // Returning true keeps the web view from loading the result address; any other
                    // address loads normally.
                    return true;
                }
                return false;
            }
        });
        StringBuilder url = new StringBuilder(AccountApi.apiUrl("/facebookLogin.html"));
        url.append("?appId=").append(mCorePlatform.getAppId());
        if (mode == 1) {
            Account account = mCorePlatform.getAccount(mContext);
            if (account != null) {
                // The token is URL-encoded so characters such as + or & stay inside the value:
                // userId 45 and token a+b give &userId=45&token=a%2Bb.
                url.append("&userId=").append(account.getUserId()).append("&token=").append(Uri.encode(account.getToken()));
            }
        }
        mWebView.loadUrl(url.toString());
        return view;
    }

    @Override
    protected void onInitTitle(boolean linedTitle) {
        // Passes the flag through unchanged, so unlike the email pages this title bar has no line.
        super.onInitTitle(linedTitle);
        mTitleReturnTextView.setText(ResourceStringResolver.getString(mContext, "lib_start_account_facebook_login"));
    }

    private void onSignInResult(Uri result) {
        // For example, facebookResult.json?code=0&userId=45&token=t starts the task with 45 and t,
        // while code=1&msg=Denied shows Denied.
        if ("0".equals(result.getQueryParameter("code"))) {
            new FacebookLoginTask(Long.parseLong(result.getQueryParameter("userId")), result.getQueryParameter("token")).execute();
        } else {
            String msg = result.getQueryParameter("msg");
            ToastManager.getInstance(mContext).showSimpleToast(msg != null ? msg : ResourceStringResolver.getString(mContext, mode == 1 ? "lib_bind_fail" : "lib_login_fail"));
        }
    }

    /**
     * Gets the signed-in user from the server.
     */
    private final class FacebookLoginTask extends AsyncApiTask {

        private long userId;

        private String token;

        FacebookLoginTask(long userId, String token) {
            super(mActivity, ResourceStringResolver.getString(mContext, "lib_logining"));
            this.userId = userId;
            this.token = token;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return new AccountApi(mContext).validateSession(userId, token);
        }

        @Override
        protected void onSuccess(BaseResult result) {
            UserInfo info = (UserInfo) result.getResult();
            if (mode == 1) {
                // Bind mode does not finish a login. It saves the account, tells listeners, and
                // returns result 1 to whoever started the screen.
                LoginHelper.saveLoginAccount(mContext.getApplicationContext(), info, token);
                AccountManager.getInstance().notifyAccountDataUpdate();
                mActivity.setResult(1);
                mActivity.finish();
            } else {
                LoginHelper.finishLogin(mActivity, info, token);
            }
        }

        @Override
        protected void onFailure(BaseResult result) {
            LoginActivity.showFailure(mContext, result, mode == 1 ? "lib_bind_fail" : "lib_login_fail");
        }
    }
}
