/*
 * Binds Facebook to the current account through a web page in an embedded WebView, then refreshes
 * the account from the server. The bind button loads the sign-in page with the app id, user id and
 * token. The WebViewClient watches each navigation; when one reaches a facebookResult.json
 * address, it takes it over and reads its code and msg query parameters. Code "0" starts BindTask,
 * which validates the session to fetch the updated user info. It copies the Facebook and platform
 * values into the account, saves them to the database, sets the account as current, notifies
 * listeners and goes back.
 */
package com.melmemex.sdk_oversea.ui.setting;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.melmemex.sdk_oversea.AccountManager;
import com.melmemex.sdk_oversea.CorePlatform;
import com.melmemex.sdk_oversea.annotation.ResourceBinding;
import com.melmemex.sdk_oversea.api.AccountApi;
import com.melmemex.sdk_oversea.bean.Account;
import com.melmemex.sdk_oversea.bean.BaseResult;
import com.melmemex.sdk_oversea.bean.UserInfo;
import com.melmemex.sdk_oversea.db.DatabaseManager;
import com.melmemex.sdk_oversea.res.ResourceStringResolver;
import com.melmemex.sdk_oversea.ui.AsyncApiTask;
import com.melmemex.sdk_oversea.ui.BaseFragment;
import com.melmemex.sdk_oversea.ui.login.LoginActivity;
import com.melmemex.sdk_oversea.util.ToastManager;
import com.melmemex.sdk_oversea.util.ViewInjector;

/**
 * Binds a Facebook account to the current account: the Facebook sign-in page, opened with the
 * account's user id and token, binds it and ends at a facebookResult.json address; the account's
 * new state is then read from the server.
 */
public class FacebookBindFragment extends BaseFragment {

    @ResourceBinding(name = "lib_bind", type = "id")
    private Button mBindButton;

    @ResourceBinding(name = "lib_webview", type = "id")
    private WebView mWebView;

    /**
     * Read once in onInitData; both the sign-in URL and BindTask use it, and BindTask updates this
     * same object in place.
     */
    private Account mAccount;

    @Override
    protected void onInitData() {
        mAccount = mCorePlatform.getAccount(mContext);
    }

    @Override
    protected View onInitView(View view) {
        View content = mActivity.getLayoutInflater().inflate(ResourceStringResolver.getResId(mContext, "lib_fragment_facebook_bind", "layout"), null);
        ViewInjector.inject(this, content);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Matches by substring, so any URL containing that path counts as the result
                // whatever its host or query; returning true stops the WebView from loading it.
                if (url != null && url.contains("/facebookResult.json")) {
                    onSignInResult(Uri.parse(url));
                    return true;
                }
                // Every other URL, including the sign-in pages themselves, loads normally in the
                // WebView.
                return false;
            }
        });
        mBindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSignInPage();
            }
        });
        return content;
    }

    @Override
    protected void onInitTitle(boolean linedTitle) {
        super.onInitTitle(true);
        mTitleReturnTextView.setText(ResourceStringResolver.getString(mContext, "Facebook_title"));
    }

    private void openSignInPage() {
        // Only the token is URL-encoded; the app id and user id are appended as they are.
        String url = AccountApi.apiUrl("/facebookLogin.html") + "?appId=" + mCorePlatform.getAppId()
                + "&userId=" + mAccount.getUserId() + "&token=" + Uri.encode(mAccount.getToken());
        mWebView.setVisibility(View.VISIBLE);
        mWebView.loadUrl(url);
    }

    private void onSignInResult(Uri result) {
        // The WebView is hidden whatever the result, returning to the screen with the bind button.
        mWebView.setVisibility(View.GONE);
        // Compared as a string, so a missing code parameter (null) counts as a failure, as does
        // any value other than "0".
        if ("0".equals(result.getQueryParameter("code"))) {
            new BindTask(mContext).execute();
        } else {
            String msg = result.getQueryParameter("msg");
            // The page's msg text is shown as sent; without one the local bind-failure string is
            // used.
            ToastManager.getInstance(mContext).showSimpleToast(msg != null ? msg : ResourceStringResolver.getString(mContext, "lib_bind_fail"));
        }
    }

    /**
     * Reads the account as the server has it after the binding and stores its Facebook state.
     */
    private final class BindTask extends AsyncApiTask {

        private Context context;

        BindTask(Context context) {
            super(context, ResourceStringResolver.getString(context, "Facebook_bind"));
            this.context = context;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // The session check serves only to read the account back as the server now has it,
            // with the same user id and token.
            return new AccountApi(context).validateSession(mAccount.getUserId(), mAccount.getToken());
        }

        @Override
        protected void onSuccess(BaseResult result) {
            UserInfo info = (UserInfo) result.getResult();
            mAccount.setFacebook(info.getFacebook());
            mAccount.setPlatform(info.getPlatform());
            DatabaseManager databaseManager = DatabaseManager.getInstance(context);
            // Both values are written separately, so the stored record matches the server's
            // Facebook and platform state.
            databaseManager.updateFacebook(mAccount);
            databaseManager.updatePlatform(mAccount);
            // The same updated object becomes current, so the rest of the platform sees the new
            // binding without reloading it.
            CorePlatform.getInstance().setCurrentAccount(mAccount);
            AccountManager.getInstance().notifyAccountDataUpdate();
            goBack();
        }

        @Override
        protected void onFailure(BaseResult result) {
            LoginActivity.showFailure(context, result, "lib_bind_fail");
        }
    }
}
