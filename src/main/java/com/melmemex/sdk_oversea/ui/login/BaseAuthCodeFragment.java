/*
 * Reads the account and the email handed in by the previous step, shows the email, and starts the
 * one-minute resend wait as soon as its view is built. Confirm trims the captcha and sends it to
 * the server in ValidateCaptchaTask. The host EmailActivity's mode then picks the next step: in
 * change mode ChangeEmailTask commits the new email, otherwise the fragment switches to the
 * password page with the same email. Both tasks read mAccount and mEmail from the fragment, so
 * onInitData must run first; BaseFragment makes sure of this by calling it from onCreate.
 */
package com.melmemex.sdk_oversea.ui.login;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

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
 * Checks the captcha mailed to the email. Binding goes on to setting a password; a change of email
 * is then made at once. The captcha can be mailed again once a minute.
 */
public class BaseAuthCodeFragment extends BaseFragment {

    /**
     * One minute in milliseconds; with the 1000 ms tick the countdown shows about sixty numbers.
     */
    private static final long RESEND_INTERVAL = 60 * 1000L;

    @ResourceBinding(name = "lib_account", type = "id")
    private TextView mEmailTextView;

    @ResourceBinding(name = "lib_verification_code", type = "id")
    private EditTextWithClearButton mCaptchaEditText;

    @ResourceBinding(name = "lib_confirm", type = "id")
    private Button mConfirmButton;

    @ResourceBinding(name = "lib_again_send", type = "id")
    private Button mSendAgainButton;

    private Account mAccount;

    private String mEmail;

    /**
     * Only one countdown lives at a time: startResendTimer cancels the old one and onDestroyView
     * stops it.
     */
    private CountDownTimer mTimer;

    @Override
    protected void onInitData() {
        mAccount = mCorePlatform.getAccount(mContext);
        // Throws if the fragment has no arguments, so it must be opened with the Bundle from
        // EmailActivity.emailArgs.
        mEmail = getArguments().getString(EmailActivity.EXTRA_EMAIL);
    }

    @Override
    protected View onInitView(View view) {
        View content = mActivity.getLayoutInflater().inflate(ResourceStringResolver.getResId(mContext, "lib_fragment_base_auth_code", "layout"), null);
        ViewInjector.inject(this, content);
        mEmailTextView.setText(ResourceStringResolver.getString(mContext, "BaseAuthCodeFragment_authcode_tips") + mEmail);
        mConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leading and trailing spaces are dropped, so a captcha of only spaces counts as
                // empty and sends nothing.
                String captcha = mCaptchaEditText.getText().toString().trim();
                if (StringUtil.isEmpty(captcha)) {
                    ToastManager.getInstance(mContext).showSimpleToast(ResourceStringResolver.getString(mContext, "BaseAuthCodeFragment_captcha_null"));
                    return;
                }
                new ValidateCaptchaTask(mContext, captcha).execute();
            }
        });
        mSendAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same send task as the first step; the Runnable restarts the countdown
                // when the task runs it.
                new SendEmailFragment.SendCaptchaTask(mContext, mAccount, mEmail, new Runnable() {
                    @Override
                    public void run() {
                        startResendTimer();
                    }
                }).execute();
            }
        });
        // Starts here because the previous step has just mailed the captcha, so the button waits a
        // full minute from the start.
        startResendTimer();
        return content;
    }

    @Override
    protected void onInitTitle(boolean linedTitle) {
        // Ignores the false that BaseFragment passes, so the title bar always gets its line.
        super.onInitTitle(true);
        mTitleReturnTextView.setText(ResourceStringResolver.getString(mContext, "BaseAuthCodeFragment_verify_authcode"));
    }

    @Override
    public void onDestroyView() {
        if (mTimer != null) {
            // Without this, the timer keeps calling onTick and onFinish on the button of a view
            // that no longer exists.
            mTimer.cancel();
        }
        super.onDestroyView();
    }

    /**
     * The send-again button stays off and counts the seconds down until a minute has passed.
     */
    private void startResendTimer() {
        // Cancelling first keeps two timers from both writing the text; otherwise the older one's
        // onFinish would turn the button on early.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mSendAgainButton.setEnabled(false);
        mTimer = new CountDownTimer(RESEND_INTERVAL, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds left, rounded down: 42,800 ms left shows 42.
                mSendAgainButton.setText(String.format(ResourceStringResolver.getString(mContext, "BaseAuthCodeFragment_second"), (int) (millisUntilFinished / 1000L)));
            }

            @Override
            public void onFinish() {
                mSendAgainButton.setEnabled(true);
                mSendAgainButton.setText(ResourceStringResolver.getString(mContext, "BaseAuthCodeFragment_send_again"));
            }
        };
        mTimer.start();
    }

    private final class ValidateCaptchaTask extends AsyncApiTask {

        private Context context;
        private String captcha;

        ValidateCaptchaTask(Context context, String captcha) {
            super(context, ResourceStringResolver.getString(context, "BaseAuthCodeFragment_verify_authcode"));
            this.context = context;
            this.captcha = captcha;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return new AccountApi(context).validateEmailCaptcha(mAccount, mEmail, captcha);
        }

        @Override
        protected void onSuccess(BaseResult result) {
            // Needs the host to be EmailActivity. In change mode the email is saved at once; in
            // bind mode a password is still needed first.
            if (((EmailActivity) mActivity).getMode() == EmailActivity.MODE_CHANGE_EMAIL) {
                new ChangeEmailTask(context).execute();
            } else {
                switchFragment("EmailCreateSetPwdFragment", EmailActivity.emailArgs(mEmail));
            }
        }

        @Override
        protected void onFailure(BaseResult result) {
            LoginActivity.showFailure(context, result, "BaseAuthCodeFragment_verify_fail");
        }
    }

    private final class ChangeEmailTask extends AsyncApiTask {

        private Context context;

        ChangeEmailTask(Context context) {
            super(context, ResourceStringResolver.getString(context, "lib_change_email"));
            this.context = context;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return new AccountApi(context).changeBindEmail(mAccount, mEmail);
        }

        @Override
        protected void onSuccess(BaseResult result) {
            ((EmailActivity) mActivity).onEmailSaved(mAccount, mEmail);
        }

        @Override
        protected void onFailure(BaseResult result) {
            LoginActivity.showFailure(context, result, "BaseResultAsyncTask_network_error");
        }
    }
}
