package com.melmemex.sdk_oversea.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.melmemex.sdk_oversea.AccountManager;
import com.melmemex.sdk_oversea.CorePlatform;
import com.melmemex.sdk_oversea.EvdavanPlatform;
import com.melmemex.sdk_oversea.bean.Account;
import com.melmemex.sdk_oversea.db.DatabaseManager;
import com.melmemex.sdk_oversea.ui.BaseActivity;

/**
 * The email of the current account. Mode 2 binds one: {@link SendEmailFragment} (captcha sent),
 * {@link BaseAuthCodeFragment} (captcha checked), {@link EmailCreateSetPwdFragment} (password set,
 * email bound). Mode 3 changes it: {@link ChangeEmailFragment}, then the new email and its captcha.
 */
public class EmailActivity extends BaseActivity {

    public static final int MODE_BIND_EMAIL = 2;

    public static final int MODE_CHANGE_EMAIL = 3;

    /**
     * Argument of the fragments after the first: the email being bound.
     */
    static final String EXTRA_EMAIL = "EXTRA_EMAIL";

    private int mode;

    private String fragmentTag;

    public static Intent newIntent(Context context, int mode) {
        Intent intent = new Intent(context, EmailActivity.class);
        intent.putExtra("EXTRA_MODE", mode);
        return intent;
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass(String tag) {
        Class<? extends Fragment> clz = null;
        if ("SendEmailFragment".equals(tag)) {
            clz = SendEmailFragment.class;
        } else if ("BaseAuthCodeFragment".equals(tag)) {
            clz = BaseAuthCodeFragment.class;
        } else if ("EmailCreateSetPwdFragment".equals(tag)) {
            clz = EmailCreateSetPwdFragment.class;
        } else if ("ChangeEmailFragment".equals(tag)) {
            clz = ChangeEmailFragment.class;
        }
        return clz;
    }

    @Override
    protected void handleIntent(Intent intent) {
        if (EvdavanPlatform.getInstance().getCurrentAccount(mContext) == null) {
            finishPlatform();
            return;
        }
        mode = intent.getIntExtra("EXTRA_MODE", MODE_BIND_EMAIL);
        fragmentTag = mode == MODE_CHANGE_EMAIL ? "ChangeEmailFragment" : "SendEmailFragment";
    }

    @Override
    protected void switchCurrentFragment() {
        showFragment(fragmentTag, null);
    }

    int getMode() {
        return mode;
    }

    /**
     * The server took the email: it is stored with the account, the account page hears of it and
     * this screen closes.
     */
    void onEmailSaved(Account account, String email) {
        account.setEmail(email);
        DatabaseManager.getInstance(mContext).updateEmail(account);
        CorePlatform.getInstance().setCurrentAccount(account);
        AccountManager.getInstance().notifyAccountDataUpdate();
        finishPlatform();
    }

    static Bundle emailArgs(String email) {
        Bundle args = new Bundle();
        args.putString(EXTRA_EMAIL, email);
        return args;
    }
}
