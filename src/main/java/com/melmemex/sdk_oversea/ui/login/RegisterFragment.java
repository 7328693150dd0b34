/*
 * Registers an email account or, in mode 0, completes the current temporary account with an email
 * and password, then hands the returned user on. The mode comes from the fragment arguments in
 * onInitData. The button starts a RegisterTask with the typed values. The task's doInBackground
 * and onSuccess both branch on that same mode field, so the request sent and the way its result is
 * stored always match. Failures fall back to a mode-specific message through
 * LoginActivity.showFailure.
 */
package com.melmemex.sdk_oversea.ui.login;

import android.view.View;
import android.widget.Button;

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
import com.melmemex.sdk_oversea.ui.view.EditTextWithClearButton;
import com.melmemex.sdk_oversea.util.ViewInjector;

/**
 * Registers a new email account and logs in with it. In mode 0 the current temporary account is
 * completed with the email and password instead, and the screen returns result 1.
 */
public class RegisterFragment extends BaseFragment {

    @ResourceBinding(name = "lib_account", type = "id")
    private EditTextWithClearButton mAccountEdit;

    @ResourceBinding(name = "lib_password", type = "id")
    private EditTextWithClearButton mPasswordEdit;

    @ResourceBinding(name = "lib_register_button", type = "id")
    private Button mRegisterButton;

    /**
     * Defaults to a plain login, so a fragment opened without arguments registers rather than
     * completing an account.
     */
    private int mode = LoginActivity.MODE_LOGIN;

    @Override
    protected void onInitData() {
        if (getArguments() != null) {
            // LoginActivity.switchCurrentFragment always puts EXTRA_MODE into the arguments; the
            // default only matters if the fragment is shown some other way.
            mode = getArguments().getInt("EXTRA_MODE", LoginActivity.MODE_LOGIN);
        }
    }

    @Override
    protected View onInitView(View view) {
        view = mActivity.getLayoutInflater().inflate(ResourceStringResolver.getResId(mContext, "lib_fragment_register", "layout"), null);
        ViewInjector.inject(this, view);
        mRegisterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The account name is trimmed but the password is passed exactly as typed, so
                // leading or trailing spaces stay part of the password; no local check for empty
                // input happens here.
                new RegisterTask(mAccountEdit.getText().toString().trim(), mPasswordEdit.getText().toString()).execute();
            }
        });
        return view;
    }

    @Override
    protected void onInitTitle(boolean linedTitle) {
        super.onInitTitle(linedTitle);
        mTitleReturnTextView.setText(ResourceStringResolver.getString(mContext, "lib_register_register_account"));
    }

    private final class RegisterTask extends AsyncApiTask {

        private String name;

        private String password;

        private Account account;

        RegisterTask(String name, String password) {
            super(mActivity, ResourceStringResolver.getString(mContext, "lib_register_enter"));
            this.name = name;
            this.password = password;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            AccountApi api = new AccountApi(mContext);
            if (mode == 0) {
                // Kept in a field because onSuccess needs its token; it is set only in mode 0, so
                // in other modes it stays null.
                account = mCorePlatform.getAccount(mContext);
                return api.completeUser(account, name, password);
            }
            return api.secureRegister(name, password);
        }

        @Override
        protected void onSuccess(BaseResult result) {
            UserInfo info = (UserInfo) result.getResult();
            if (mode == 0) {
                // The completed account keeps the temporary account's token, read before the
                // request; the server result supplies only the user info.
                LoginHelper.saveLoginAccount(mContext.getApplicationContext(), info, account.getToken());
                AccountManager.getInstance().notifyAccountDataUpdate();
                // Result 1 goes back to whatever activity started LoginActivity with a request
                // code; in a plain login the finishLogin path is taken instead.
                mActivity.setResult(1);
                mActivity.finish();
            } else {
                // A null token is passed here, unlike SelectLoginTask, which passes the one stored
                // for the account.
                LoginHelper.finishLogin(mActivity, info, null);
            }
        }

        @Override
        protected void onFailure(BaseResult result) {
            LoginActivity.showFailure(mContext, result, mode == 0 ? "lib_complete_fail" : "lib_login_fail");
        }
    }
}
