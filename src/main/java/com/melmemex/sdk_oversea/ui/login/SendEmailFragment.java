/*
 * Asks for an email address, checks it locally, and has the server mail a captcha to it for
 * binding or changing the account's email. The current account is read once in onInitData. On
 * confirm, sendCaptcha validates the text and starts SendCaptchaTask, whose success callback
 * switches to BaseAuthCodeFragment with the email in its arguments. The task is static and takes
 * its context, account and callback as arguments, so it carries no reference to this fragment and
 * other screens can pass their own follow-up.
 */
package com.melmemex.sdk_oversea.ui.login;

import android.content.Context;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;

import com.melmemex.sdk_oversea.annotation.ResourceBinding;
import com.melmemex.sdk_oversea.api.AccountApi;
import com.melmemex.sdk_oversea.bean.Account;
import com.melmemex.sdk_oversea.bean.BaseResult;
import com.melmemex.sdk_oversea.res.ResourceStringResolver;
import com.melmemex.sdk_oversea.ui.AsyncApiTask;
import com.melmemex.sdk_oversea.ui.BaseFragment;
import com.melmemex.sdk_oversea.ui.view.EditTextWithClearButton;
import com.melmemex.sdk_oversea.util.StringUtil;
import com.melmemex.sdk_oversea.util.ToastManager;
import com.melmemex.sdk_oversea.util.ViewInjector;

/**
 * Takes the email to bind (or the new one) and has the server mail a captcha to it.
 */
public class SendEmailFragment extends BaseFragment {

    @ResourceBinding(name = "lib_account", type = "id")
    private EditTextWithClearButton mEmailEditText;

    @ResourceBinding(name = "lib_confirm", type = "id")
    private Button mConfirmButton;

    /**
     * Read once when the fragment initialises; a later change of the current account is not seen
     * by this screen.
     */
    private Account mAccount;

    @Override
    protected void onInitData() {
        mAccount = mCorePlatform.getAccount(mContext);
    }

    @Override
    protected View onInitView(View view) {
        View content = mActivity.getLayoutInflater().inflate(ResourceStringResolver.getResId(mContext, "lib_fragment_send_email", "layout"), null);
        ViewInjector.inject(this, content);
        mConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCaptcha();
            }
        });
        return content;
    }

    @Override
    protected void onInitTitle(boolean linedTitle) {
        super.onInitTitle(true);
        // The title depends on EmailActivity's mode, so this fragment needs an EmailActivity as
        // its host; the cast fails with any other activity.
        String title = ((EmailActivity) mActivity).getMode() == EmailActivity.MODE_CHANGE_EMAIL ? "ChangeEmailFragment_change_email" : "SendEmailFragment_bind_email";
        mTitleReturnTextView.setText(ResourceStringResolver.getString(mContext, title));
    }

    private void sendCaptcha() {
        final String email = mEmailEditText.getText().toString().trim();
        String error = null;
        // Empty is checked first, so a blank field shows its own message instead of the format
        // message.
        if (StringUtil.isEmpty(email)) {
            error = "SendEmailFragment_3";
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            error = "SendEmailFragment_4";
        }
        if (error != null) {
            ToastManager.getInstance(mContext).showSimpleToast(ResourceStringResolver.getString(mContext, error));
            return;
        }
        // The email is final so the callback passes the exact value that was sent on to the code
        // screen.
        new SendCaptchaTask(mContext, mAccount, email, new Runnable() {
            @Override
            public void run() {
                switchFragment("BaseAuthCodeFragment", EmailActivity.emailArgs(email));
            }
        }).execute();
    }

    /**
     * Has the server mail a captcha to an email that is to be bound to the account; onSent runs
     * when it was sent.
     */
    static final class SendCaptchaTask extends AsyncApiTask {

        private Context context;
        private Account account;
        private String email;
        private Runnable onSent;

        SendCaptchaTask(Context context, Account account, String email, Runnable onSent) {
            super(context, ResourceStringResolver.getString(context, "lib_send_email_authcode"));
            this.context = context;
            this.account = account;
            this.email = email;
            this.onSent = onSent;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return new AccountApi(context).sendEmailCaptcha(account, email, true);
        }

        @Override
        protected void onSuccess(BaseResult result) {
            // The next step runs only after the server accepted the request; on failure the user
            // stays on this screen with the text kept.
            onSent.run();
        }

        @Override
        protected void onFailure(BaseResult result) {
            LoginActivity.showFailure(context, result, "BaseResultAsyncTask_network_error");
        }
    }
}
