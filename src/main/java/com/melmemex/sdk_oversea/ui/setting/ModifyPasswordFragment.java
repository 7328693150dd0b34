/*
 * Lets the user change the password of the current account. A confirm tap runs modifyPassword,
 * which checks the three fields in a fixed order and shows the first failure as a toast; only
 * input that passes every check starts a ModifyPasswordTask. The task sends the account with the
 * old and new password through AccountApi.changePassword. On success it shows a confirmation toast
 * and closes the page; on failure it shows the error.
 */
package com.melmemex.sdk_oversea.ui.setting;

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
import com.melmemex.sdk_oversea.ui.login.LoginActivity;
import com.melmemex.sdk_oversea.ui.view.EditTextWithClearButton;
import com.melmemex.sdk_oversea.util.StringUtil;
import com.melmemex.sdk_oversea.util.ToastManager;
import com.melmemex.sdk_oversea.util.ViewInjector;

/**
 * Changes the password of the current account: old password, new password and its confirmation.
 */
public class ModifyPasswordFragment extends BaseFragment {

    /**
     * The shortest password accepted, here and where an email account sets its password.
     */
    public static final int MIN_PASSWORD_LENGTH = 6;

    /**
     * The old password is only checked for emptiness here; whether it is right is left to the API
     * call.
     */
    @ResourceBinding(name = "lib_oldpwd", type = "id")
    private EditTextWithClearButton mOldPwdEditText;

    @ResourceBinding(name = "lib_newpwd", type = "id")
    private EditTextWithClearButton mNewPwdEditText;

    @ResourceBinding(name = "lib_checknewpwd", type = "id")
    private EditTextWithClearButton mCheckPwdEditText;

    @ResourceBinding(name = "lib_confirm", type = "id")
    private Button mConfirmButton;

    /**
     * Loaded once in onInitData and passed unchanged to every task.
     */
    private Account mAccount;

    @Override
    protected void onInitData() {
        mAccount = mCorePlatform.getAccount(mContext);
    }

    @Override
    protected View onInitView(View view) {
        // All three fields start empty; nothing from the account is prefilled.
        View content = mActivity.getLayoutInflater().inflate(ResourceStringResolver.getResId(mContext, "lib_fragment_modifypwd", "layout"), null);
        ViewInjector.inject(this, content);
        mConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyPassword();
            }
        });
        return content;
    }

    @Override
    protected void onInitTitle(boolean linedTitle) {
        super.onInitTitle(true);
        mTitleReturnTextView.setText(ResourceStringResolver.getString(mContext, "ModifyPasswordFragment_title"));
    }

    private void modifyPassword() {
        // Read without trim, so spaces count as characters and must match exactly.
        String oldPwd = mOldPwdEditText.getText().toString();
        String newPwd = mNewPwdEditText.getText().toString();
        String checkPwd = mCheckPwdEditText.getText().toString();
        String error = null;
        // Checks stop at the first error: empty old or new password, then the length of the new
        // one, then a mismatch with the confirmation. For example old "abc", new "12345",
        // confirmation "54321" reports only the length error, since 5 < 6.
        if (StringUtil.isEmpty(oldPwd) || StringUtil.isEmpty(newPwd)) {
            error = "ModifyPasswordFragment_pwd_null";
        } else if (newPwd.length() < MIN_PASSWORD_LENGTH) {
            error = "ModifyPasswordFragment_length";
        } else if (!newPwd.equals(checkPwd)) {
            error = "ModifyPasswordFragment_inconsistent";
        }
        // Each branch stores a string key, turned into text only when shown.
        if (error != null) {
            ToastManager.getInstance(mContext).showSimpleToast(ResourceStringResolver.getString(mContext, error));
            return;
        }
        new ModifyPasswordTask(mContext, mAccount, oldPwd, newPwd).execute();
    }

    private final class ModifyPasswordTask extends AsyncApiTask {

        private Context context;
        private Account account;
        private String oldPwd;
        private String newPwd;

        ModifyPasswordTask(Context context, Account account, String oldPwd, String newPwd) {
            super(context, ResourceStringResolver.getString(context, "ModifyPasswordFragment_modifying"));
            this.context = context;
            this.account = account;
            this.oldPwd = oldPwd;
            this.newPwd = newPwd;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Both passwords are sent as typed; the account identifies whose password changes.
            return new AccountApi(context).changePassword(account, oldPwd, newPwd);
        }

        @Override
        protected void onSuccess(BaseResult result) {
            // Nothing about the account is changed locally on success.
            ToastManager.getInstance(context).showSimpleToast(ResourceStringResolver.getString(context, "ModifyPasswordFragment_modify_success"));
            goBack();
        }

        /**
         * Errors go through LoginActivity.showFailure with the network error key, as in
         * FacebookUnbindFragment.
         */
        @Override
        protected void onFailure(BaseResult result) {
            // The page stays for another try.
            LoginActivity.showFailure(context, result, "BaseResultAsyncTask_network_error");
        }
    }
}
