/*
 * Builds the email and password form. The login button sends the trimmed account and the password,
 * exactly as typed, to the server in LocalLoginTask, with no check on the phone first. On success
 * the returned user goes to LoginHelper.finishLogin; on failure the server's error or the
 * login-fail text is shown. The register link switches to RegisterFragment with the arguments this
 * fragment received.
 */
package com.melmemex.sdk_oversea.ui.login;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melmemex.sdk_oversea.LoginHelper;
import com.melmemex.sdk_oversea.annotation.ResourceBinding;
import com.melmemex.sdk_oversea.api.AccountApi;
import com.melmemex.sdk_oversea.bean.BaseResult;
import com.melmemex.sdk_oversea.bean.UserInfo;
import com.melmemex.sdk_oversea.res.ResourceStringResolver;
import com.melmemex.sdk_oversea.ui.AsyncApiTask;
import com.melmemex.sdk_oversea.ui.BaseFragment;
import com.melmemex.sdk_oversea.ui.view.EditTextWithClearButton;
import com.melmemex.sdk_oversea.util.ViewInjector;

/**
 * Login with email and password; a link leads to registering a new account.
 */
public class LocalLoginFragment extends BaseFragment {

    @ResourceBinding(name = "lib_account", type = "id")
    private EditTextWithClearButton mAccountEdit;

    @ResourceBinding(name = "lib_password", type = "id")
    private EditTextWithClearButton mPasswordEdit;

    @ResourceBinding(name = "lib_login_button", type = "id")
    private Button mLoginButton;

    @ResourceBinding(name = "lib_register_button", type = "id")
    private TextView mRegisterView;

    @Override
    protected void onInitData() {
    }

    @Override
    protected View onInitView(View view) {
        // Replaces the parameter; BaseFragment places the returned content under the title bar.
        view = mActivity.getLayoutInflater().inflate(ResourceStringResolver.getResId(mContext, "lib_fragment_local_login", "layout"), null);
        ViewInjector.inject(this, view);
        mLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the account is trimmed; the password keeps any spaces.
                new LocalLoginTask(mAccountEdit.getText().toString().trim(), mPasswordEdit.getText().toString()).execute();
            }
        });
        mRegisterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards this fragment's own arguments, which may be null, so the register page
                // gets the same extras.
                switchFragment("RegisterFragment", getArguments());
            }
        });
        return view;
    }

    @Override
    protected void onInitTitle(boolean linedTitle) {
        super.onInitTitle(linedTitle);
        mTitleReturnTextView.setText(ResourceStringResolver.getString(mContext, "LocalLoginFragment_email_login"));
    }

    private final class LocalLoginTask extends AsyncApiTask {

        private String name;

        private String password;

        LocalLoginTask(String name, String password) {
            super(mActivity, ResourceStringResolver.getString(mContext, "lib_logining"));
            this.name = name;
            this.password = password;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return new AccountApi(mContext).secureLogin(name, password);
        }

        @Override
        protected void onSuccess(BaseResult result) {
            // An email login has no third-party token, so null is passed.
            LoginHelper.finishLogin(mActivity, (UserInfo) result.getResult(), null);
        }

        @Override
        protected void onFailure(BaseResult result) {
            LoginActivity.showFailure(mContext, result, "lib_login_fail");
        }
    }
}
