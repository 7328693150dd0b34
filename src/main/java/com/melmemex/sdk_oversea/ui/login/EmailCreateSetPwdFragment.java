/*
 * Reads the account and the checked email from the arguments. On confirm it checks the two
 * password fields locally and only then starts BindEmailTask. That task sends the account, email
 * and password to the server together. On success EmailActivity.onEmailSaved stores the email and
 * closes the screen; on failure the error is shown and the page stays open for another try.
 */
package com.melmemex.sdk_oversea.ui.login;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.melmemex.sdk_oversea.annotation.ResourceBinding;
import com.melmemex.sdk_oversea.api.AccountApi;
import com.melmemex.sdk_oversea.bean.Account;
import com.melmemex.sdk_oversea.bean.BaseResult;
import com.melmemex.sdk_oversea.res.ResourceStringResolver;
import com.melmemex.sdk_oversea.ui.AsyncApiTask;
import com.melmemex.sdk_oversea.ui.BaseFragment;
import com.melmemex.sdk_oversea.ui.setting.ModifyPasswordFragment;
import com.melmemex.sdk_oversea.ui.view.EditTextWithClearButton;
import com.melmemex.sdk_oversea.util.StringUtil;
import com.melmemex.sdk_oversea.util.ToastManager;
import com.melmemex.sdk_oversea.util.ViewInjector;

/**
 * Last step of binding an email: the password for logging in with it, then the binding.
 */
public class EmailCreateSetPwdFragment extends BaseFragment {

    @ResourceBinding(name = "lib_new_pwd", type = "id")
    private EditTextWithClearButton mPasswordEditText;

    @ResourceBinding(name = "lib_check_pwd", type = "id")
    private EditTextWithClearButton mCheckPwdEditText;

    @ResourceBinding(name = "lib_confirm", type = "id")
    private Button mConfirmButton;

    private Account mAccount;

    private String mEmail;

    @Override
    protected void onInitData() {
        mAccount = mCorePlatform.getAccount(mContext);
        // Requires the Bundle from EmailActivity.emailArgs; null arguments would throw here.
        mEmail = getArguments().getString(EmailActivity.EXTRA_EMAIL);
    }

    @Override
    protected View onInitView(View view) {
        View content = mActivity.getLayoutInflater().inflate(ResourceStringResolver.getResId(mContext, "lib_fragment_emailcreate_set_pwd", "layout"), null);
        ViewInjector.inject(this, content);
        mConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindEmail();
            }
        });
        return content;
    }

    @Override
    protected void onInitTitle(boolean linedTitle) {
        super.onInitTitle(true);
        mTitleReturnTextView.setText(ResourceStringResolver.getString(mContext, "EmailCreateSetPwdFragment_title"));
    }

    private void bindEmail() {
        // Not trimmed, so spaces count toward the length and must also appear in the second field.
        String password = mPasswordEditText.getText().toString();
        String error = null;
        // The checks run in order and only the first failure is shown: empty, then too short, then
        // different from the confirmation.
        if (StringUtil.isEmpty(password)) {
            error = "EmailCreateSetPwdFragment_pwd_null";
        } else if (password.length() < ModifyPasswordFragment.MIN_PASSWORD_LENGTH) {
            error = "EmailCreateSetPwdFragment_length";
        } else if (!password.equals(mCheckPwdEditText.getText().toString())) {
            // Exact comparison, so case and spaces must match.
            error = "EmailCreateSetPwdFragment_inconsistent";
        }
        if (error != null) {
            ToastManager.getInstance(mContext).showSimpleToast(ResourceStringResolver.getString(mContext, error));
            return;
        }
        new BindEmailTask(mContext, password).execute();
    }

    private final class BindEmailTask extends AsyncApiTask {

        private Context context;
        private String password;

        BindEmailTask(Context context, String password) {
            super(context, ResourceStringResolver.getString(context, "lib_bind_email"));
            this.context = context;
            this.password = password;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // mAccount and mEmail come from onInitData; the password is the one bindEmail has
            // already checked.
            return new AccountApi(context).bindEmailWithPassword(mAccount, mEmail, password);
        }

        @Override
        protected void onSuccess(BaseResult result) {
            ((EmailActivity) mActivity).onEmailSaved(mAccount, mEmail);
        }

        @Override
        protected void onFailure(BaseResult result) {
            // The page stays open, so the user can correct the password and confirm again.
            LoginActivity.showFailure(context, result, "lib_bind_fail");
        }
    }
}
